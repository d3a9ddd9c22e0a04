package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

/**
 * A language mode of the editor: its names, menu letter and colour, its editing defaults, the
 * scanner that colours its text and the tokenizer that parses it.
 */
abstract class ThemeBase
{
	protected String name;
	protected String label;
	protected String caption;
	protected String alias;
	protected char symbol;
	protected char mnemonic;
	protected Color color;
	protected boolean wrapLines;
	protected boolean autoIndent;
	protected int indentSize = 4;
	protected boolean foldBlocks;
	protected boolean matchBraces;
	/** Indentation carries meaning (a block ends where the indentation does). */
	protected boolean whitespaceSensitive;

	/** The scanner that colours the mode's text, shared by all documents; null: no colouring. */
	public SourceScanner getSharedScanner()
	{
		return null;
	}

	/** A new tokenizer for parsing the mode's text, or null if the mode has none. */
	public Tokenizer createTokenizer()
	{
		return null;
	}

	/** The label shown for the mode with the given settings. */
	public String getLabel(Settings settings)
	{
		return label;
	}

	protected ThemeHandle getThemeHandle()
	{
		return null;
	}

	protected boolean isEnabled()
	{
		return false;
	}

	/** The text of the mode for the chars up to position, written in the given charset. */
	protected abstract String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text);

	/** The same without a charset. */
	protected String renderPlain(Settings settings, char[] chars, int position, String text)
	{
		return renderCharset(settings, chars, position, null, text);
	}
}
