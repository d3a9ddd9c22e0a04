/*
 * Wraps an optional Charset as a selectable option, where a null charset stands for a fallback
 * that is picked only when resolveCharset is called. Equality and hashing go by the wrapped
 * charset alone. toString draws its text from a static label table that is filled once at class
 * load.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharsetOption {
   private Charset charset;
   /**
    * Fixed at construction: true only when the charset equals the JVM default at that moment.
    */
   private boolean isSystemDefault;
   private static final String[] labels = new String[2];

   public CharsetOption(Charset charset) {
      this.charset = charset;
      this.isSystemDefault = this.charset != null && this.charset.equals(Charset.defaultCharset());
   }

   public boolean equals(Object o) {
      if (!(o instanceof CharsetOption)) {
         return false;
      } else {
         CharsetOption other = (CharsetOption)o;
         // Null-safe comparison, so any two null-charset options are equal.
         return other.charset == null ? this.charset == null : other.charset.equals(this.charset);
      }
   }

   public Charset getCharset() {
      return this.charset;
   }

   public Charset resolveCharset(Charset nullCharset) {
      // A null option resolves to the argument, or to the JVM default when the argument is also
      // null.
      return this.charset == null ? (nullCharset != null ? nullCharset : Charset.defaultCharset()) : this.charset;
   }

   public int hashCode() {
      // A fixed value for null keeps hashCode consistent with equals, since all null options
      // compare equal.
      return this.charset == null ? 98238 : this.charset.hashCode();
   }

   public String toString() {
      // A null charset shows labels[1]; the default charset gets labels[0] appended to its display
      // name.
      return this.charset == null ? labels[1] : this.charset.displayName() + (this.isSystemDefault ? labels[0] : "");
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x60;
      }

      return chars;
   }

   private static String decryptString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 77;
            break;
         case 1:
            mask = 37;
            break;
         case 2:
            mask = 90;
            break;
         case 3:
            mask = 51;
            break;
         case 4:
            mask = 81;
            break;
         case 5:
            mask = 56;
            break;
         default:
            mask = 96;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      // Decodes the label table.
      String[] strings = labels;
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = 17;
      int pos = -1;

      while(true) {
         ++pos;
         String decoded = decryptString(5, toXorChars(encoded.substring(pos, pos + chunkLength)));
         strings[count++] = decoded;
         if ((pos += chunkLength) >= encodedLength) {
            break;
         }

         // The length of the next entry is read from the character right after the current chunk.
         chunkLength = encoded.charAt(pos);
      }
   }
}
