/*
 * Turns an Enter key press into an action event on the chooser, using a fixed command string built
 * once when the class loads. Other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {

   final SearchFileChooser chooser;

   EnterKeyListener(SearchFileChooser chooser) {
      this.chooser = chooser;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      if(event.getKeyCode() == KeyEvent.VK_ENTER) {
         this.chooser.fireActionPerformed(actionCommand);
      }

   }

   /**
    * XORs each char in place with the seed and with a key that cycles through seven values by
    * position, then returns the interned string.
    */
   private static String decodeString(int seed, char[] chars) {
      while(true) {
         char[] buffer = chars;
         int base = seed;

         int index;
         for(index = 0; buffer.length > index; ++index) {
            char original = buffer[index];
            switch(index % 7) {
            case 0:
               seed = 22;
               break;
            case 1:
               seed = 71;
               break;
            case 2:
               seed = 107;
               break;
            case 3:
               seed = 113;
               break;
            case 4:
               seed = 48;
               break;
            case 5:
               seed = 68;
               break;
            default:
               seed = 98;
            }

            char decoded = (char)(original ^ base ^ seed);
            buffer[index] = decoded;
         }

         return (new String(buffer)).intern();
      }
   }

   /**
    * A one-char input gets an extra XOR on its only char before decodeString runs.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x62;
      }

      return chars;
   }

   /**
    * Built once during class initialization and reused for every Enter press.
    */
   private static final String actionCommand = decodeString(34, decodeChars(""));
}
