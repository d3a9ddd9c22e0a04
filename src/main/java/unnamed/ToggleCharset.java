package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 where the bytes are valid UTF-8 and takes any other byte as a Latin-1
 * character, so files of either kind (or mixed ones) open without errors. Writes UTF-8, or
 * Latin-1 in the Latin-1 variant.
 */
public class ToggleCharset extends Charset {

   private final boolean latin1;

   public ToggleCharset(boolean latin1) {
      super(latin1 ? "X-UTF-8-Or-Latin-1-Latin-1" : "X-UTF-8-Or-Latin-1", null);
      this.latin1 = latin1;
   }

   @Override
   public boolean contains(Charset charset) {
      return charset.name().equals("US-ASCII") || charset.name().equals("ISO-8859-1")
            || !latin1 && charset.name().equals("UTF-8");
   }

   @Override
   public CharsetDecoder newDecoder() {
      return new CharsetDecoder(this, 1f, 2f) {
         private final CharsetDecoder utf8 = StandardCharsets.UTF_8.newDecoder();

         @Override
         protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
            while (in.hasRemaining()) {
               CoderResult result = utf8.decode(in, out, false);
               if (result.isOverflow()) {
                  return result;
               }
               if (result.isUnderflow()) {
                  // an unfinished sequence at the end waits for more bytes
                  return result;
               }
               // a malformed or unmappable byte: take it as Latin-1
               if (!out.hasRemaining()) {
                  return CoderResult.OVERFLOW;
               }
               out.put((char) (in.get() & 0xFF));
               for (int i = 1; i < result.length(); i++) {
                  if (!out.hasRemaining()) {
                     return CoderResult.OVERFLOW;
                  }
                  out.put((char) (in.get() & 0xFF));
               }
            }
            return CoderResult.UNDERFLOW;
         }

         @Override
         protected CoderResult implFlush(CharBuffer out) {
            return CoderResult.UNDERFLOW;
         }

         @Override
         protected void implReset() {
            utf8.reset();
         }
      };
   }

   @Override
   public CharsetEncoder newEncoder() {
      return (latin1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8).newEncoder();
   }
}
