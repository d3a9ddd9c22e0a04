package unnamed;

/**
 * Which encoding controls an EncodingFileChooser shows, and which type filters it lists.
 */
public enum CharsetOption2 {
   /** Binary or text radio buttons. */
   BIN_TEXT_CHOICE,
   /** Charset box (with a BOM check box when saving). */
   CHARSET_CHOICE,
   /** Language box. */
   LANGUAGE_CHOICE,
   /** No per-language file filters. */
   NO_LANGUAGE_FILTERS,
   /** Per-language filters with the less common extensions too. */
   WIDE_FILTERS
}
