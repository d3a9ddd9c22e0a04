package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ModifierEnterListener extends KeyAdapter {
   final InputDialog owner;
   private static final String[] commands;

   // decodes the packed string table
   static {
      String[] tmp = new String[2];
      int idx = 0;
      String encoded = "";
      int length$ = encoded.length();
      char delimiter$ = '\u0004';
      int index = -1;

      while (true) {
         ++index;
         String pieceStr = encoded.substring(index, index + delimiter$);
         String decoded = decryptString(2, xorChars(pieceStr));
         tmp[idx++] = decoded;
         if ((index += delimiter$) >= length$) {
            break;
         }
         delimiter$ = encoded.charAt(index);
      }

      commands = tmp;
   }

   ModifierEnterListener(InputDialog owner) {
      this.owner = owner;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_ENTER) {
         ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (event.getModifiersEx() & KeyEvent.SHIFT_DOWN_MASK) != 0 ? commands[1] : commands[0]);
         this.owner.actionHandler.actionPerformed(actionEvent);
         event.consume();
      }

   }

   private static char[] xorChars(String piece) {
      char[] chars = piece.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 31;
      }

      return chars;
   }

   private static String decryptString(int key, char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 82;
               break;
            case 1:
               mask = 108;
               break;
            case 2:
               mask = 105;
               break;
            case 3:
               mask = 38;
               break;
            case 4:
               mask = 116;
               break;
            case 5:
               mask = 71;
               break;
            default:
               mask = 31;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
