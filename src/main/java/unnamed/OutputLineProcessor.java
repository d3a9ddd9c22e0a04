/*
 * Watches output lines one at a time and latches a skipping flag when a line matches the filter
 * pattern, except for lines starting with either table prefix. Every line is still passed to the
 * listener if one is set, whether or not it matched. Once the flag is set, no more matching is
 * done until it is cleared. The static accessors let other code read and reset the flag and
 * install the pattern and listener; each setter returns the value it stored.
 */
package unnamed;

import solsavo.tool.OutputListener;

class OutputLineProcessor implements OutputListener2 {

   private String filterPattern;
   private boolean skipping;
   private OutputListener listener;

   @Override
   public void onLine(String line) {
      // With no pattern set, or the flag already set, the regex is skipped entirely.
      if(!this.skipping && this.filterPattern != null && !line.startsWith(strings[1]) && !line.startsWith(strings[0])) {
         try {
            if(line.matches(this.filterPattern)) {
               // The flag is sticky: only setSkipping clears it.
               this.skipping = true;
            }
         } catch (StackOverflowError tooDeep) {
            // Matching a long line can exhaust the stack; retry on its first 99 characters.
            try {
               // The retry needs more than 99 chars, so a shorter line whose full match overflowed
               // stays unmatched.
               if(line.length() > 99 && line.substring(0, 99).matches(this.filterPattern)) {
                  this.skipping = true;
               }
            } catch (StackOverflowError ignored) {
            }
         }
      }

      if(this.listener != null) {
         this.listener.processLine(line);
      }
   }

   static boolean isSkipping(OutputLineProcessor processor) {
      return processor.skipping;
   }

   static boolean setSkipping(OutputLineProcessor processor, boolean skipping) {
      processor.skipping = skipping;
      return skipping;
   }

   static String setFilterPattern(OutputLineProcessor processor, String filterPattern) {
      processor.filterPattern = filterPattern;
      return filterPattern;
   }

   static OutputListener setListener(OutputLineProcessor processor, OutputListener listener) {
      processor.listener = listener;
      return listener;
   }

   /**
    * XORs each char with the seed and a seven-step position key, then interns the string.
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
               seed = 50;
               break;
            case 1:
               seed = 81;
               break;
            case 2:
               seed = 31;
               break;
            case 3:
               seed = 117;
               break;
            case 4:
               seed = 51;
               break;
            case 5:
               seed = 87;
               break;
            default:
               seed = 33;
            }

            char decoded = (char)(original ^ base ^ seed);
            buffer[index] = decoded;
         }

         return (new String(buffer)).intern();
      }
   }

   /**
    * A single-char input gets one extra XOR before decoding.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x21;
      }

      return chars;
   }

   private static final String[] strings;

   // Unpacks the string table from length-prefixed chunks.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first chunk is 8 chars long. Each later chunk's length is read from the char just
      // before it.
      char chunkLength = '\b';
      int pos = -1;

      while(true) {
         pos++;
         String value = decodeString(61, decodeChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         // Stops once pos reaches or passes packedLength; otherwise the char at pos gives the next
         // chunk's length.
         if((pos += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      strings = decoded;
   }
}
