/*
 * Debug command that ends the target virtual machine: it first calls prepareExit on the session,
 * then asks the VM to exit with status 0. toString gives a fixed description decoded once when the
 * class loads.
 */
package unnamed;

import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

import solsavo.viewer.jgrdi.DebugContext;

class ExitVmCommand implements DebugCommand {

   final DebugSession controller;
   private static final String DESCRIPTION = decodeString(17, xorChars(""));


   ExitVmCommand(DebugSession controller) {
      this.controller = controller;
   }

   @Override
   public boolean execute(DebugContext context) {
      this.controller.prepareExit();

      try {
         this.controller.getVirtualMachine().exit(0);
         return true;
      } catch (VMOutOfMemoryException | VMDisconnectedException e) {
         return true;
      }
   }

   @Override
   public String toString() {
      return DESCRIPTION;
   }

   private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 37;
      }

      return chars;
   }

   /**
    * Each char is XORed with key XOR a mask picked by its index mod 7, so index 8 uses the same
    * mask as index 1; the result is interned.
    */
   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         byte mask = -1;
         switch(i % 7) {
         case 0:
            mask = 19;
            break;
         case 1:
            mask = 68;
            break;
         case 2:
            mask = 33;
            break;
         case 3:
            mask = 103;
            break;
         case 4:
            mask = 45;
            break;
         case 5:
            mask = 104;
            break;
         default:
            mask = 37;
         }

         chars[i] = (char)(c ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
