package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

class HighlightIconData implements GIconData {
   final PrintOptionsDialog2 owner;
   private static final String[] strings;

   // Decodes the packed icon strings.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u000e';
      int pos = -1;

      while(true) {
         ++pos;
         String value = decode(82, toChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if ((pos += chunkLength) >= length) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      strings = decoded;
   }

   HighlightIconData(PrintOptionsDialog2 owner) {
      this.owner = owner;
   }

   @Override
   public Paint getBorderPaint(int x, int y, int size) {
      return ThemeManager.getInstance().getPaint(Colors.HL_RED);
   }

   @Override
   public Paint getBackgroundPaint(int x, int y, int size) {
      return null;
   }

   @Override
   public Paint getOutlinedBorderPaint(int x, int y, int size) {
      return null;
   }

   @Override
   public String getKey() {
      return strings[0];
   }

   @Override
   public String getText() {
      return strings[1];
   }

   private static char[] toChars(String chunk) {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x73;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 116;
               break;
            case 1:
               mask = 7;
               break;
            case 2:
               mask = 93;
               break;
            case 3:
               mask = 11;
               break;
            case 4:
               mask = 54;
               break;
            case 5:
               mask = 58;
               break;
            default:
               mask = 115;
               break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }
}
