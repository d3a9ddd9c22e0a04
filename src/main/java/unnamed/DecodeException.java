package unnamed;

/**
 * Text could not be decoded from or encoded to bytes in a charset.
 */
public class DecodeException extends Exception {
   /** index: the first character that can't be encoded, or -1 if unknown. */
   public DecodeException(String message, int index) {
      super(message);
   }
}
