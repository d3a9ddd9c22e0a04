package unnamed;

/**
 * Colours source text for syntax highlighting. A language mode shares one scanner among all
 * its documents, so a pass keeps no state beyond the value it returns.
 */
public interface SourceScanner
{
	/**
	 * Writes the style of each char of text[start..end) into styles.
	 * @param initialState the state returned by the pass over the text before start
	 * @param auxState a second carried state, for scanners that need one
	 * @param listener told the first position whose style changed; may be null
	 * @return the state at end, to be passed to the pass over the following text
	 */
	int tokenize(Settings options, char[] text, char[] styles, int start, int end, int initialState, int auxState, MismatchListener listener);
}
