package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class HtmlSourceRenderer {

   private static final int ZERO = 0;
   private static final int ONE = 1;
   private static final int TWO = 2;
   private static final int NO_COLOR_INDEX = 19;
   private static final String[] STRINGS;


   private HtmlSourceRenderer() {
   }

   public static StringBuilder buildHtml(char[] chars, char[] attrs, int length, String fontFamily, int pointSize, boolean usePalette, boolean breakOnFormFeed, CharEncoder encoder) {
      StringBuilder builder = new StringBuilder();
      builder.append(STRINGS[4]);
      builder.append(STRINGS[13]);
      builder.append((new Font(fontFamily, Font.PLAIN, 1)).getFontName());
      builder.append(STRINGS[8]);
      int[] indexMap = appendPalette(builder, chars, attrs, length, usePalette, encoder);
      builder.append(STRINGS[1]);
      builder.append(STRINGS[5]);
      builder.append(pointSize * 2);
      int lastColor = -1;
      int lastFont = -1;
      int lastItalic = 0;
      int lastBold = 0;
      // Tracks what was written last, to decide whether a separating space is needed.
      int spaceState = 0;
      for (int index = 0; index < length; ++index) {
         char ch = chars[index];
         if (ch == '\n') {
            if (lastFont == 2) {
               lastFont = 1;
               builder.append(STRINGS[3]);
            }

            builder.append(STRINGS[10]);
            spaceState = 1;
         } else {
            char attr = attrs[index];
            boolean special = (attr & 512) != 0;
            int font = special ? 2 : 1;
            int colorIndex = indexMap[special ? 19 : attr & 31];
            int italic;
            int bold;
            if (special) {
               italic = 0;
               bold = 0;
            } else {
               int style = encoder.getStyle(attr & 31);
               italic = (style & 2) != 0 ? 1 : 0;
               bold = (style & 1) != 0 ? 1 : 0;
            }

            if (font != lastFont) {
               lastFont = font;
               builder.append(STRINGS[21]);
               builder.append(font);
               spaceState = 2;
            }

            if (italic != lastItalic) {
               lastItalic = italic;
               if (italic != 0) {
                  builder.append(STRINGS[12]);
                  spaceState = 1;
               } else {
                  builder.append(STRINGS[9]);
                  spaceState = 2;
               }
            }

            if (bold != lastBold) {
               lastBold = bold;
               if (bold != 0) {
                  builder.append(STRINGS[2]);
                  spaceState = 1;
               } else {
                  builder.append(STRINGS[17]);
                  spaceState = 2;
               }
            }

            if (colorIndex != lastColor) {
               lastColor = colorIndex;
               builder.append(STRINGS[6]);
               builder.append(colorIndex);
               spaceState = 2;
            }

            if (ch == '\f' && breakOnFormFeed) {
               // Form feeds are written as a separate token when breakOnFormFeed is set.
               builder.append(STRINGS[19]);
               spaceState = 1;
            } else if (ch <= 127 && !special) {
               if (ch == '\t') {
                  builder.append(STRINGS[7]);
                  spaceState = 1;
               } else if (ch < 32 || ch == '\\' || ch == '{' || ch == '}') {
                  builder.append(STRINGS[18]);
                  builder.append((char)('0' + (ch & 240) / 16));
                  char digit = (char)(ch & 15);
                  builder.append((char)(digit <= 9 ? '0' + digit : 'a' + digit - 10));
                  spaceState = 0;
               } else {
                  if (spaceState != 0 && (ch == 32 || spaceState == 1 && (ch == 45 || CharTypes.isOfType(ch, 9)) || spaceState == 2 && CharTypes.isWordChar(ch))) {
                     builder.append(' ');
                  }

                  builder.append(ch);
                  spaceState = 0;
               }
            } else {
               builder.append(STRINGS[11]);
               if (ch < '\u8000') {
                  builder.append((int)ch);
               } else {
                  builder.append(ch - 65536);
               }

               builder.append("");
               spaceState = 0;
            }
         }
      }

      builder.append(STRINGS[0]);
      return builder;
   }

   private static int[] appendPalette(StringBuilder builder, char[] chars, char[] attrs, int length, boolean usePalette, CharEncoder encoder) {
      int[] indexMap = new int[20];
      Color[] colors = new Color[indexMap.length];
      int colorCount = 0;
      if (!usePalette) {
         colorCount = 1;
         colors[0] = Color.BLACK;
      } else {
         for (int index = 0; index < indexMap.length; ++index) {
            Color color;
            // Index 19 holds the color of characters flagged with 0x200.
            if (index == 19) {
               color = encoder.getFlaggedColor();
            } else {
               color = encoder.getColor(index);
            }

            int colorIndex = -1;

            for (int k = 0; k < colorCount; ++k) {
               if (colors[k].equals(color)) {
                  colorIndex = k;
                  break;
               }
            }

            if (colorIndex >= 0) {
               indexMap[index] = colorIndex;
            } else {
               indexMap[index] = colorCount;
               colors[colorCount++] = color;
            }
         }
      }

      boolean[] used = new boolean[colorCount];
      if (!usePalette) {
         used[0] = true;
      } else {
         for (int index = 0; index < length; ++index) {
            if (chars[index] != '\n') {
               if ((attrs[index] & 512) != 0) {
                  used[indexMap[19]] = true;
               } else {
                  used[indexMap[attrs[index] & 31]] = true;
               }
            }
         }
      }

      int[] remap = new int[colorCount];
      int next = 0;

      for (int i = 0; i < colorCount; ++i) {
         if (used[i]) {
            remap[i] = next++;
         } else {
            remap[i] = -1;
         }
      }

      for (int j = 0; j < indexMap.length; ++j) {
         indexMap[j] = remap[indexMap[j]];
      }

      builder.append(STRINGS[15]);

      for (int m = 0; m < colorCount; ++m) {
         if (used[m]) {
            builder.append(STRINGS[16]);
            builder.append(colors[m].getRed());
            builder.append(STRINGS[14]);
            builder.append(colors[m].getGreen());
            builder.append(STRINGS[20]);
            builder.append(colors[m].getBlue());
            builder.append("");
         }
      }

      builder.append("");
      return indexMap;
   }

   private static char[] xorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 'N';
      }

      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         byte mask = -1;
         switch(i % 7) {
         case 0:
            mask = 16;
            break;
         case 1:
            mask = 118;
            break;
         case 2:
            mask = 73;
            break;
         case 3:
            mask = 45;
            break;
         case 4:
            mask = 45;
            break;
         case 5:
            mask = 67;
            break;
         default:
            mask = 78;
         }

         chars[i] = (char)(c ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   static {
      String[] decoded = new String[22];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0002';
      int pos = -1;
      outer:
      while(true) {
         int key = 33;
         ++pos;
         String chunk = encoded.substring(pos, pos + chunkLength);
         byte mode = -1;

         while(true) {
            byte previousMode = mode;
            String result = decodeString(key, xorChars(chunk));
            switch(mode) {
            case 0:
               decoded[count++] = result;
               pos += chunkLength;
               if (pos < encodedLength) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }

               STRINGS = decoded;
               break outer;
            default:
               decoded[count++] = result;
               pos += chunkLength;
               if (pos >= encodedLength) {
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = 5;
                  pos = -1;
                  break;
               }

               chunkLength = encoded.charAt(pos);
               continue outer;
            }

            key = 30;
            ++pos;
            chunk = encoded.substring(pos, pos + chunkLength);
            mode = 0;
         }
      }
   }
}
