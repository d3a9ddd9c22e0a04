/*
 * Debug command that asks the session to open the source of a class at a given line, holding both
 * values from construction until execute runs. execute always returns true; toString gives a fixed
 * description decoded when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class OpenSourceCommand implements DebugCommand {

   final String className;
   final int lineNumber;
   final DebugSession controller;
   private static final String DESCRIPTION = decodeString(31, xorChars(""));


   OpenSourceCommand(DebugSession controller, String className, int lineNumber) {
      this.controller = controller;
      this.className = className;
      this.lineNumber = lineNumber;
   }

   @Override
   public boolean execute(DebugContext context) {
      this.controller.openSource(this.className, this.lineNumber);
      return true;
   }

   @Override
   public String toString() {
      return DESCRIPTION;
   }

   /**
    * A one-character input has that char XORed with a fixed constant; longer input comes back
    * unchanged.
    */
   private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 116;
      }

      return chars;
   }

   /**
    * Each char is XORed with key XOR a mask chosen by index mod 7; the result is interned.
    */
   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         byte mask = -1;
         switch(i % 7) {
         case 0:
            mask = 70;
            break;
         case 1:
            mask = 82;
            break;
         case 2:
            mask = 119;
            break;
         case 3:
            mask = 10;
            break;
         case 4:
            mask = 10;
            break;
         case 5:
            mask = 3;
            break;
         default:
            mask = 116;
         }

         chars[i] = (char)(c ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
