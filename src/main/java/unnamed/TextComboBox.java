/*
 * Combo box of strings whose text is read straight from its editor's text field.
 */
package unnamed;

import javax.swing.JTextField;

public class TextComboBox extends AdaptiveComboBox<String> {
  public TextComboBox(String name) {
     super(name);
  }

  public String getEditorText() {
     JTextField editor = (JTextField)this.getEditor().getEditorComponent();
     return editor.getText();
  }
}
