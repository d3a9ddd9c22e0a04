/*
 * Converts between chars and ASCII bytes in which each char at or above 0x80, and each backslash,
 * travels as a six-byte backslash-u escape. The decoder turns escapes back into chars. Both coders
 * read one unit at a time and advance their input only after writing its output, so an OVERFLOW or
 * UNDERFLOW return leaves the unit to be retried with more room or more bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * ASCII with Java unicode escapes: a character beyond ASCII is written as backslash-u and four
 * hex digits (the form of Java property files), and such escapes are read back as the character.
 */
public class CustomCharset extends Charset {

   public CustomCharset() {
      super("X-Java-Escapes", null);
   }

   @Override
   public boolean contains(Charset charset) {
      // Every US-ASCII char encodes unchanged here, so that set counts as contained.
      return charset.name().equals("US-ASCII") || charset instanceof CustomCharset;
   }

   @Override
   public CharsetDecoder newDecoder() {
      return new CharsetDecoder(this, 1f, 1f) {
         @Override
         protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
            while (in.hasRemaining()) {
               int start = in.position();
               // Peeks without moving the position, so the malformed and underflow returns leave
               // the byte unread.
               int b = in.get(start) & 0xFF;
               if (b >= 0x80) {
                  return CoderResult.malformedForLength(1);
               }
               char c = (char) b;
               int length = 1;
               if (c == '\\' && in.remaining() >= 2 && in.get(start + 1) == 'u') {
                  // An escape split across input buffers waits for more bytes instead of being
                  // decoded as a lone backslash.
                  if (in.remaining() < 6) {
                     return CoderResult.UNDERFLOW;
                  }
                  int value = 0;
                  for (int i = 2; i < 6 && value >= 0; i++) {
                     int digit = Character.digit((char) in.get(start + i), 16);
                     value = digit < 0 ? -1 : value * 16 + digit;
                  }
                  // An invalid escape emits only the backslash; the following bytes decode as
                  // plain ASCII.
                  if (value >= 0) {
                     c = (char) value;
                     length = 6;
                  }
               }
               if (!out.hasRemaining()) {
                  return CoderResult.OVERFLOW;
               }
               out.put(c);
               in.position(start + length);
            }
            return CoderResult.UNDERFLOW;
         }
      };
   }

   @Override
   public CharsetEncoder newEncoder() {
      return new CharsetEncoder(this, 1.5f, 6f, new byte[] { '?' }) {
         @Override
         protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
            while (in.hasRemaining()) {
               char c = in.get(in.position());
               String text = c < 0x80 && c != '\\' ? String.valueOf(c) : String.format("\\u%04x", (int) c);
               // Writes a whole escape or nothing.
               if (out.remaining() < text.length()) {
                  return CoderResult.OVERFLOW;
               }
               for (int i = 0; i < text.length(); i++) {
                  out.put((byte) text.charAt(i));
               }
               in.position(in.position() + 1);
            }
            return CoderResult.UNDERFLOW;
         }
      };
   }
}
