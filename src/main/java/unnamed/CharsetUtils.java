package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import nativ.NativeLoader;

public class CharsetUtils {
   private static final String[] decodedStrings = new String[14];
   private static CustomCharset customCharset;
   private static Charset[] knownCharsets;
   private static Map<String, Charset> charsetsByName;
   private static Charset primaryNativeCharset;
   private static Charset secondaryNativeCharset;
   private static Map<String, byte[]> boms;
   private static List<CharsetOption> charsetOptions;

   public static List<CharsetOption> getCharsetOptions() {
      return charsetOptions;
   }

   public static Charset lookupCharset(String name) {
      if (name.startsWith(decodedStrings[13])) {
         Charset charset = charsetsByName.get(name);
         if (charset != null) {
            return charset;
         }
      }

      return Charset.forName(name);
   }

   public static Charset lookupCharsetOrNull(String name) {
      try {
         return lookupCharset(name);
      } catch (UnsupportedCharsetException e) {
         return null;
      } catch (IllegalCharsetNameException e) {
         return null;
      }
   }

   public static DecodeResult decodeBytes(byte[] bytes, int offset, int end, Charset charset) throws DecodeException {
      DecodeResult result = new DecodeResult();
      String charsetName = charset.name();
      int pos = offset;
      byte[] bom = getBom(charset);
      if (bom != null && end - offset >= bom.length) {
         boolean mismatch = false;

         for(int i = 0; i < bom.length; ++i) {
            if (bytes[offset + i] != bom[i]) {
               mismatch = true;
               break;
            }
         }

         if (!mismatch) {
            DecodeResult.setBom(result, true);
            pos = offset + bom.length;
         }
      } else if (charsetName.equals(decodedStrings[3])) {
         if (end - offset >= 2) {
            if (bytes[offset] == (byte)-2 && bytes[offset + 1] == (byte)-1) {
               DecodeResult.setBom(result, true);
               DecodeResult.setCharset(result, StandardCharsets.UTF_16BE);
            } else if (bytes[offset] == (byte)-1 && bytes[offset + 1] == (byte)-2) {
               DecodeResult.setBom(result, true);
               DecodeResult.setCharset(result, StandardCharsets.UTF_16LE);
            } else {
               DecodeResult.setCharset(result, StandardCharsets.UTF_16BE);
            }
         }
      } else if (charsetName.equals(decodedStrings[11]) && end - offset >= 4) {
         if (bytes[offset] == 0 && bytes[offset + 1] == 0 && bytes[offset + 2] == (byte)-2 && bytes[offset + 3] == (byte)-1) {
            DecodeResult.setBom(result, true);
            DecodeResult.setCharset(result, getSecondaryNativeCharset());
         } else if (bytes[offset] == (byte)-1 && bytes[offset + 1] == (byte)-2 && bytes[offset + 2] == 0 && bytes[offset + 3] == 0) {
            DecodeResult.setBom(result, true);
            DecodeResult.setCharset(result, getPrimaryNativeCharset());
         } else {
            DecodeResult.setCharset(result, getSecondaryNativeCharset());
         }
      }

      CharsetDecoder decoder = charset.newDecoder();
      ByteBuffer buffer = ByteBuffer.wrap(bytes, pos, end - pos);

      try {
         DecodeResult.setText(result, decoder.decode(buffer));
         return result;
      } catch (CharacterCodingException e) {
         String message = decodedStrings[2] + charset.name() + "";
         throw new DecodeException(message, -1);
      }
   }

   public static ByteBuffer encodeChars(char[] chars, int offset, int end, Charset charset) throws DecodeException {
      CharsetEncoder encoder = charset.newEncoder();
      CharBuffer buffer = CharBuffer.wrap(chars, offset, end - offset);

      try {
         return encoder.encode(buffer);
      } catch (CharacterCodingException e) {
         String message = decodedStrings[10] + charset.name() + "";
         int badIndex = -1;
         encoder.reset();

         for(int i = offset; i < end; ++i) {
            if (!encoder.canEncode(chars[i])) {
               badIndex = i;
               break;
            }
         }

         throw new DecodeException(message, badIndex);
      }
   }

   public static Charset detectSystemCharset() {
      if (Platform.isWindows()) {
         String enc = NativeLoader.getOemEncoding();
         if (enc != null) {
            try {
               return Charset.forName(enc);
            } catch (UnsupportedCharsetException e) {
               return Charset.defaultCharset();
            } catch (IllegalCharsetNameException e) {
               return Charset.defaultCharset();
            }
         }
      }

      return Charset.defaultCharset();
   }

   public static byte[] getBom(Charset charset) {
      return boms.get(charset.name());
   }

   public static CustomCharset getCustomCharset() {
      return customCharset;
   }

   public static Charset getSecondaryNativeCharset() {
      return secondaryNativeCharset;
   }

   public static Charset getPrimaryNativeCharset() {
      return primaryNativeCharset;
   }

   private static char[] toMutableChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x78;
      }

      return chars;
   }

   private static String decryptString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 21;
            break;
         case 1:
            mask = 59;
            break;
         case 2:
            mask = 75;
            break;
         case 3:
            mask = 69;
            break;
         case 4:
            mask = 33;
            break;
         case 5:
            mask = 54;
            break;
         default:
            mask = 120;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   // Rethrows any throwable unchanged, bypassing checked-exception rules.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      try {
         // Decodes the string table in two segments, each with its own key.
         String[] strings = decodedStrings;
         int count = 0;
         String encoded = "";
         int encodedLength = "".length();
         char chunkLength = '\u0004';
         int pos = -1;

         segments:
         while(true) {
            int key = 69;
            ++pos;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int segment = -1;

            while(true) {
               String decoded = decryptString(key, toMutableChars(chunk));
               switch(segment) {
               case 0:
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }

                  break segments;
               default:
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     continue segments;
                  }

                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\b';
                  pos = -1;
               }

               key = 120;
               ++pos;
               chunk = encoded.substring(pos, pos + chunkLength);
               segment = 0;
            }
         }

         customCharset = new CustomCharset();
         knownCharsets = new Charset[]{customCharset, new ToggleCharset(false), new ToggleCharset(true)};
         charsetsByName = new HashMap();

         for(Charset known : knownCharsets) {
            charsetsByName.put(known.name(), known);
         }

         primaryNativeCharset = lookupCharsetOrNull(decodedStrings[8]);
         secondaryNativeCharset = lookupCharsetOrNull(decodedStrings[9]);
         boms = new HashMap();
         boms.put(StandardCharsets.UTF_8.name(), new byte[0]);
         boms.put(StandardCharsets.UTF_16BE.name(), new byte[0]);
         boms.put(StandardCharsets.UTF_16LE.name(), new byte[0]);
         boms.put(decodedStrings[7], new byte[0]);
         boms.put(decodedStrings[4], new byte[0]);
         boms.put(decodedStrings[5], new byte[0]);
         boms.put(decodedStrings[1], new byte[0]);
         boms.put(decodedStrings[0], new byte[0]);
         boms.put(decodedStrings[6], new byte[0]);
         boms.put(decodedStrings[12], new byte[0]);
         List<CharsetOption> options = new ArrayList();
         options.add(new CharsetOption((Charset)null));
         options.add(new CharsetOption(StandardCharsets.US_ASCII));
         options.add(new CharsetOption(StandardCharsets.ISO_8859_1));
         options.add(new CharsetOption(StandardCharsets.UTF_8));
         options.add(new CharsetOption(StandardCharsets.UTF_16LE));
         options.add(new CharsetOption(StandardCharsets.UTF_16BE));

         for(Charset charset : Charset.availableCharsets().values()) {
            if (charset.canEncode()) {
               options.add(new CharsetOption(charset));
            }
         }

         for(Charset known : knownCharsets) {
            options.add(new CharsetOption(known));
         }

         charsetOptions = Collections.unmodifiableList(options);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }
}
