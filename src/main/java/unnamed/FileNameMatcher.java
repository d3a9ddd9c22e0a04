package unnamed;

/**
 * Checks text read from a settings file.
 */
public final class FileNameMatcher {

   private FileNameMatcher() {
   }

   /** How much of chars[0..length) is text: it ends at a NUL or an end-of-file mark (Ctrl-Z). */
   public static int validLength(char[] chars, int length) {
      for (int i = 0; i < length; i++) {
         if (chars[i] == 0 || chars[i] == 0x1A) {
            return i;
         }
      }
      return length;
   }
}
