/*
 * Pairs a File with the display label returned by toString. Equality and hashing depend only on
 * the file, so entries with the same file but different labels are equal. A null file stands for a
 * default entry whose label is a constant decoded at class initialization.
 */
package unnamed;

import java.io.File;

class SaveFile {
	private File file;
	private String label;
	
	SaveFile(File file) {
		this.file = file;
		if(file == null)
			label = defaultLabel;
		else {
			String name = file.getName();
			// Drops the first 7 and last 4 characters of the file name; a 15-character name keeps
			// characters 7 to 10. Names shorter than 11 characters throw
			// StringIndexOutOfBoundsException.
			String lbl = name.substring(7, name.length()-4);
			if(lbl.length() <= 1)
				label = lbl;
			else
				label = lbl.substring(0, 1) + "" + lbl.substring(1);
		}
	}

	SaveFile(File file, String label) {
		this.file = file;
		this.label = label;
	}
	
	SaveFile(String name) {
		// An empty name maps to a null file, so it becomes the default entry.
		this(name.equals("") ? null : new File(name));
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SaveFile))
			return false;
		SaveFile opt = (SaveFile)o;
		// Two null files compare equal; a non-null file never equals a null one, because
		// File.equals(null) is false.
		if(file == null && opt.file != null)
			return false;
		return file == null? true : file.equals(opt.file);
	}
	
	@Override
	public int hashCode() {
		// Matches equals: every null-file entry hashes to 0.
		return file == null ? 0 : file.hashCode();
	}
	
	@Override
	public String toString() {
		return label;
	}
	
	/**
	 * The static accessors take the instance as an argument instead of being instance getters.
	 */
	static File getFile(SaveFile o) {
		return o.file;
	}
	
	static String getLabel(SaveFile o) {
		return o.label;
	}
	
	private static final String defaultLabel = decodeStrings(new String[] {"®\rà3ü"}, new int[] {0})[0];

	/**
	 * Same decoding scheme as the positional pass below, with its own constants.
	 */
	private static char[] decodeChars(String s) {
		char r[] = s.toCharArray();
		if(r.length < 2) {
			r[0] ^= 15;
		}
		return r;
	}

	// XOR-decodes an obfuscated string constant
	private static String decodeString(int key, char[] r) {
		int len = r.length, i = 0;
		while(len > i) {
			switch(i % 7) {
			case 0:
				r[i] ^= (key ^ 100);
				break;
			case 1:
				r[i] ^= (key ^ 50);
				break;
			case 2:
				r[i] ^= (key ^ 119);
				break;
			case 3:
				r[i] ^= (key ^ 102);
				break;
			case 4:
				r[i] ^= (key ^ 86);
				break;
			case 5:
				r[i] ^= (key ^ 26);
				break;
			default:
				r[i] ^= (key ^ 15);
				break;
			}
			i++;
		}
		return new String(r).intern();
	}
	
	private static String[] decodeStrings(String r[], int key[]) {
		int len = key.length, i = 0;
		while(len > i) {
			r[i] = decodeString(key[i], decodeChars(r[i]));
			i++;
		}
		return r;
	}
	
}
