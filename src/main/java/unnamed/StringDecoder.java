package unnamed;

/**
 * Translates the unicode escapes of Java source text (backslash, one or more 'u', four hex
 * digits), as the compiler does before anything else.
 */
public final class StringDecoder {

   private StringDecoder() {
   }

   /** The text of chars[0..length) with its escapes translated, or null if an escape is malformed. */
   public static String decode(char[] chars, int length) {
      StringBuilder text = new StringBuilder(length);
      int i = 0;
      while (i < length) {
         char c = chars[i];
         if (c != '\\' || i + 1 >= length || chars[i + 1] != 'u') {
            text.append(c);
            i++;
            if (c == '\\' && i < length) {
               // an escaped backslash is not the start of an escape
               text.append(chars[i++]);
            }
            continue;
         }
         int j = i + 1;
         while (j < length && chars[j] == 'u') {
            j++;
         }
         if (j + 4 > length) {
            return null;
         }
         int value = 0;
         for (int k = j; k < j + 4; k++) {
            int digit = Character.digit(chars[k], 16);
            if (digit < 0) {
               return null;
            }
            value = value * 16 + digit;
         }
         text.append((char) value);
         i = j + 4;
      }
      return text.toString();
   }
}
