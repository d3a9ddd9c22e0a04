package unnamed;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * showPopup builds the shared edit menu for the combo box's editor field, with the combo's undo
 * manager, and shows it at x, y over that field.
 */
class PopupShower extends ClickAdapter {
  final private JTextField editTextField;
  final private UndoableComboBox        combo;
  
  PopupShower(UndoableComboBox combo, JTextField editor) {
    this.combo         = combo;
    this.editTextField = editor;
  }
  
  public void showPopup(Component component, int x, int y) {
    TextEditMenu.showMenu(editTextField, combo.undoManager)
      .show(editTextField, x, y);
  }
  
}
