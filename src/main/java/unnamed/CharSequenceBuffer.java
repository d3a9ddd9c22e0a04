package unnamed;

/**
 * The characters of a file as read by FileUtils.readFile: the buffer (it may be longer than the
 * text) and the count of characters in it, or the error message when the file could not be read
 * (then the buffer is null and the length 0).
 */
public class CharSequenceBuffer {

	private final char[] chars;
	private final int length;
	private final String error;

	CharSequenceBuffer(char[] chars, int length) {
		this.chars = chars;
		this.length = length;
		this.error = null;
	}

	CharSequenceBuffer(String error) {
		this.chars = null;
		this.length = 0;
		this.error = error;
	}

	/** The buffer, or null when the file could not be read. */
	public char[] getChars() {
		return chars;
	}

	/** The count of characters read into the buffer. */
	public int getLength() {
		return length;
	}

	/** Null when the file was read, else what went wrong. */
	public String getError() {
		return error;
	}
}
