/*
 * Text area type whose three constructors pass their arguments unchanged to the labeled text area
 * superclass, adding nothing else.
 */
package solsavo.tool;

import unnamed.LabeledTextArea;

public class URTextArea extends LabeledTextArea {

   public URTextArea(final int rows, final int columns, final String text) {
      super(rows, columns, text);
   }

   public URTextArea(final String text) {
      super(text);
   }

   public URTextArea(final String text, final String label) {
      super(text, label);
   }
}
