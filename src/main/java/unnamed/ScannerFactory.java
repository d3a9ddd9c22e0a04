package unnamed;

/**
 * Makes the tokenizer for the source type of a scan context, set up on a text.
 */
public final class ScannerFactory {

   private ScannerFactory() {
   }

   /**
    * A tokenizer for the context's source type (markup for HTML and XML, else the Java-style
    * one), started on text[0..length) of the named file in the given mode.
    */
   public static Tokenizer create(ScanContext context, char[] text, int length, String fileName, ErrorHandler mode) {
      ScanContext options = context != null ? context : ScanContext.current();
      int language = options.language();
      Tokenizer tokenizer = language == 6 || language == 7 ? new MarkupTokenizer() : new JavaTokenizer();
      tokenizer.reset(options, text, length, fileName, mode);
      return tokenizer;
   }
}
