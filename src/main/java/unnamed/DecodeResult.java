package unnamed;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

/** The result of a decoding pass: the text, and what the pass found on the way. */
class DecodeResult
{
	/** The decoded text (null if the pass built none). */
	String text;
	/** Constant-pool indexes referenced by the instructions. */
	Set<Integer> references;
	/** Offsets of the instructions that have operands. */
	List<Integer> offsets;
	/** Whether the bytes began with a byte-order mark. */
	boolean bom;
	/** The charset found from the byte-order mark, or null. */
	Charset charset;

	static void setBom(DecodeResult result, boolean bom)
	{
		result.bom = bom;
	}

	static void setCharset(DecodeResult result, Charset charset)
	{
		result.charset = charset;
	}

	static void setText(DecodeResult result, CharSequence text)
	{
		result.text = text.toString();
	}
}
