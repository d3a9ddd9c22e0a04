/*
 * Editable text combo box whose editor accepts file drops and uses one shared paste action. Each
 * UI update rebinds the editor's paste entry, since updateUI can install a new editor with a fresh
 * action map.
 */
package unnamed;

import java.awt.dnd.DropTarget;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

public class PasteTextComboBox extends TextComboBox {
  /**
   * Read once when the class loads; if it is null, updateUI installs no paste binding at all.
   */
  static Action defaultPasteAction = TransferHandler.getPasteAction();
  private static Action pasteAction;
  /**
   * Key under which updateUI reads the action-map name from defaultPasteAction.
   */
  private static final String pasteActionKey = decode(60, toChars(""));

  public PasteTextComboBox(boolean dropFlag, String name) {
     super(name);
     this.setEditable(true);
     // The drop target sits on the editor component, so drops land on the text field rather than
     // on the combo box as a whole.
     new DropTarget(this.getEditor().getEditorComponent(), new FileDropHandler(new ComboSelectionHandler(this), dropFlag));
  }

  @Override
  public void updateUI() {
     super.updateUI();
     if (defaultPasteAction != null) {
        // The single PasteAction is built with the first box that updates its UI and is then
        // shared by every later box.
        if (pasteAction == null) {
           pasteAction = new PasteAction(this);
        }

        ((JTextField)this.getEditor().getEditorComponent()).getActionMap().put(defaultPasteAction.getValue(pasteActionKey), pasteAction);
     }

  }

  private static char[] toChars(String text) {
     char[] chars = text.toCharArray();
     if (chars.length < 2) {
        chars[0] ^= 0x5c;
     }
     return chars;
  }

  private static String decode(int key, char[] chars) {
     for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
        case 0:
           mask = 26;
           break;
        case 1:
           mask = 103;
           break;
        case 2:
           mask = 21;
           break;
        case 3:
           mask = 6;
           break;
        case 4:
           mask = 72;
           break;
        case 5:
           mask = 13;
           break;
        default:
           mask = 92;
           break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
     }
     return new String(chars).intern();
  }
}
