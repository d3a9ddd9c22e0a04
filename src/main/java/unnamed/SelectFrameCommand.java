/*
 * Debug command that passes a stored frame list and the chosen frame index to the session's
 * selectFrame. Fields are fixed at construction, so the command repeats the same selection each
 * time it runs; execute always returns true, and toString yields a description decoded once at
 * class load.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

class SelectFrameCommand implements DebugCommand {

   final List frames;
   final int selectedFrame;
   final DebugSession controller;
   private static final String DESCRIPTION = decodeString(92, xorChars(""));


   SelectFrameCommand(DebugSession controller, List frames, int selectedFrame) {
      this.controller = controller;
      this.frames = frames;
      this.selectedFrame = selectedFrame;
   }

   @Override
   public boolean execute(DebugContext context) {
      this.controller.selectFrame(this.frames, this.selectedFrame);
      return true;
   }

   @Override
   public String toString() {
      return DESCRIPTION;
   }

   private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 41;
      }

      return chars;
   }

   /**
    * Every char is XORed with key XOR a per-position mask, cycling through seven masks by index
    * mod 7; interning returns the shared instance of equal strings.
    */
   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         byte mask = -1;
         switch(i % 7) {
         case 0:
            mask = 112;
            break;
         case 1:
            mask = 84;
            break;
         case 2:
            mask = 75;
            break;
         case 3:
            mask = 50;
            break;
         case 4:
            mask = 60;
            break;
         case 5:
            mask = 12;
            break;
         default:
            mask = 41;
         }

         chars[i] = (char)(c ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
