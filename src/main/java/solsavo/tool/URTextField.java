/*
 * Text field type whose four constructors forward their arguments unchanged to the labeled field
 * superclass, adding no behaviour.
 */
package solsavo.tool;

import unnamed.LabeledField;

public class URTextField extends LabeledField {

   public URTextField(final String text, final int columns, final String label) {
      super(text, columns, label);
   }

   public URTextField(final String text, final String label) {
      super(text, label);
   }

   /**
    * Column count comes first here, unlike the three-argument constructor.
    */
   public URTextField(final int columns, final String text) {
      super(columns, text);
   }

   public URTextField(final String text) {
      super(text);
   }
}
