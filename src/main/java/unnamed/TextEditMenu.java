/*
 * Builds one edit popup menu and shares it among all text components. showMenu creates the menu on
 * the first call and stores the current component and undo manager as the menu's context. It then
 * enables each item from the selection, the text length and the undo state. Labels and action
 * commands come from a string table filled when the class loads. A single listener reads the
 * current context back from the menu and dispatches the command to the undo manager or the text
 * component.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Creates an edit popup menu with undo/redo for text components.
 */
public final class TextEditMenu {
  /**
   * Replaced context on each showMenu call, so an action applies to the component for which the
   * menu was last shown.
   */
  private static PopupMenu<EditContext> undoMenu;
  private static ActionListener         actionListener;
  private static JMenuItem              undoItem, redoItem;
  
  /**
   * Filled once in the static block. By their use in handleAction, entries 10 and 7 act as the
   * undo and redo commands.
   */
  private static final String[] strings;
  static {
    String[] decoded = new String[16];
    int count = decodeAll(decoded, 0, "", 4, 94);
    // Starts at the offset the first call returned, so both segments fill one array of 16.
    decodeAll(decoded, count, "", 4, 106);
    strings = decoded;
    // undoMenu is read when an action fires, not here, so the lambda sees the menu that showMenu
    // creates later.
    actionListener = event -> 
      handleAction(event, undoMenu.getContext());
  }
  
  private TextEditMenu() {
  }

  /**
   * @param component the component for which this edit menu is shown
   * @param undoManager the associated undo, redo manager 
   * @return an edit menu for <code>component</code>
   */
  public static PopupMenu<EditContext> showMenu(JTextComponent component, UndoManager undoManager) {
    if(undoMenu == null) {
      undoMenu = new PopupMenu<EditContext>(
          new Object[] {strings[12], strings[1], null, strings[6],
          strings[14], strings[9], strings[15], strings[13], strings[3]},
          actionListener);
      // Undo and redo get new text on every show, and a JMenuItem without an explicit action
      // command reports its text. Fixing the commands here keeps them matching what handleAction
      // compares against.
      undoItem = undoMenu.getItem(strings[10]);
      redoItem = undoMenu.getItem(strings[7]);
      undoItem.setActionCommand(strings[10]);
      redoItem.setActionCommand(strings[7]);
      UiRefresher.removeDeferred(
          () -> SwingUtilities.updateComponentTreeUI(undoMenu)
      );
    }
    undoMenu.setContext(new EditContext(component, undoManager));
    // The items for cut, copy and delete-selection need a selection. An empty one has equal start
    // and end.
    boolean enabled              = component.getSelectionStart() != component.getSelectionEnd();
    undoMenu.getItem(strings[5]).setEnabled(enabled);
    undoMenu.getItem(strings[0]).setEnabled(enabled);
    undoMenu.getItem(strings[11]).setEnabled(enabled);
    // Clear and select-all need at least one character of text.
    enabled                      = component.getText().length() > 0;
    undoMenu.getItem(strings[2]).setEnabled(enabled);
    undoMenu.getItem(strings[8]).setEnabled(enabled);
    // The presentation names and enabled states come from the undo manager passed for this
    // component.
    undoItem.setText(undoManager.getUndoPresentationName());
    redoItem.setText(undoManager.getRedoPresentationName());
    undoItem.setEnabled(undoManager.canUndo());
    redoItem.setEnabled(undoManager.canRedo());
    return undoMenu;
  }
  
  private static void handleAction(ActionEvent event, EditContext context) {
    String command = event.getActionCommand();
    // Compares the command against the string table in order. A command that matches none does
    // nothing.
    if(command.equals(strings[10])) {
      EditContext.getManager(context).undo();
    } else if(command.equals(strings[7])) {
      EditContext.getManager(context).redo();
    } else if(command.equals(strings[5])) {
      EditContext.getComponent(context).cut();
    } else if(command.equals(strings[0])) {
      EditContext.getComponent(context).copy();
    } else if(command.equals(strings[4])) {
      EditContext.getComponent(context).paste();
    } else if(command.equals(strings[11])) {
      EditContext.getComponent(context).replaceSelection("");
    } else if(command.equals(strings[2])) {
      EditContext.getComponent(context).setText("");
    } else if(command.equals(strings[8])) {
      EditContext.getComponent(context).selectAll();
    }
    
  }
  
  // Splits a packed segment into length-prefixed chunks and decodes each of them.
  private static int decodeAll(String[] target, int offset, String packed, int firstLength, int key) {
    int length = firstLength;
    int index = -1;
    while(true) {
      index ++;
      target[offset ++] = decode(key, toChars(packed.substring(index, index + length)));
      index += length;
      if(index >= packed.length()) {
        return offset;
      }
      length = packed.charAt(index);
    }
  }
  
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    // One-char chunks get an extra XOR with 0x1b before decode. Longer chunks pass through
    // unchanged.
    if(chars.length < 2) {
      chars[0] ^= 0x1b;
    }
    return chars;
  }
  
  private static String decode(int key, char[] chars) {
    // Each char is XORed with key ^ mask, the mask chosen by position mod 7, with positions 5 and
    // 6 sharing 27. For key 94 at position 0: 94 ^ 80 = 14.
    for(int i = 0; i < chars.length; i ++) {
      int mask;
      switch(i % 7) {
        case 0:
          mask = 80;
          break;
        case 1:
          mask = 119;
          break;
        case 2:
          mask = 54;
          break;
        case 3:
          mask = 106;
          break;
        case 4:
          mask = 90;
          break;
        case 5:
          mask = 27;
          break;
        default:
          mask = 27;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    // Interned, so equal table entries share one String instance.
    return new String(chars).intern();
  }
  
}
// end class TextEditMenu
