package unnamed;

import java.io.File;

public class FileChoice {
	public FileChoice(File file, boolean readOnly, boolean checked) {
		this.file = file;
		this.readOnly = readOnly;
		this.checked = checked;
	}

	public File getFile() {
		return file;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public String toString() {
		final File parentFile = file.getParentFile();
		return (checked ? labels[0] : "") + (readOnly ? labels[1] : "") + file.getName()
		+ (parentFile == null ? "" : labels[2] + parentFile.getAbsolutePath() + "");
	}

	private boolean readOnly;
	private File file;
	private boolean checked;
	private static final String[] labels;

	// Unpacks the string table from a packed, length-prefixed literal.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char chunk = '\u0006';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(85, toChars(packed.substring(pos, pos + chunk)));
			if ((pos += chunk) >= length) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		labels = decoded;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x38;
		}
		return chars;
	}

	private static String decode(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 96;
					break;
				case 4:
					key = 22;
					break;
				case 5:
					key = 3;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}
}
