package unnamed;

/**
 * A text field that starts out read-only: it shows a value the user sets by other means
 * (a browse button, a wizard step) but can still select and copy.
 */
public class ReadOnlyTextField extends LabeledField {

   public ReadOnlyTextField(String accessibleName) {
      super(accessibleName);
      setEditable(false);
   }
}
