/*
 * Debug command that asks the session to show the wrapped value, but only when it is an
 * ExpandableValue; other values are skipped. execute returns true in both cases, and toString
 * gives a fixed description decoded once when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ObjectViewCommand implements DebugCommand {

   final ObjectValue value;
   final DebugSession controller;
   private static final String DESCRIPTION = decodeString(29, xorChars(""));


   ObjectViewCommand(DebugSession controller, ObjectValue value) {
      this.controller = controller;
      this.value = value;
   }

   @Override
   public boolean execute(DebugContext context) {
      if (this.value instanceof ExpandableValue) {
         this.controller.showObject((ExpandableValue)this.value);
      }

      return true;
   }

   @Override
   public String toString() {
      return DESCRIPTION;
   }

   private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 53;
      }

      return chars;
   }

   /**
    * Each char is XORed with key XOR one of seven masks chosen by index mod 7, so index 0 and
    * index 7 share a mask; the string is then interned.
    */
   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         byte mask = -1;
         switch(i % 7) {
         case 0:
            mask = 62;
            break;
         case 1:
            mask = 97;
            break;
         case 2:
            mask = 82;
            break;
         case 3:
            mask = 78;
            break;
         case 4:
            mask = 125;
            break;
         case 5:
            mask = 104;
            break;
         default:
            mask = 53;
         }

         chars[i] = (char)(c ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
