package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Can be singleton, has no map or path.
 */
class BackupFileFilter implements FilenameFilter {

	private static final String prefix; 

	static {
		char ac[] = "".toCharArray();
		if (ac.length < 2)
			ac[0] = (char) (ac[0] ^ 0x76);
		for (int l = 0; ac.length > l; l++) {
			int c;
			switch (l % 7) {
				case 0:
					c = 53;
					break;
				case 1:
					c = 70;
					break;
				case 2:
					c = 83;
					break;
				case 3:
					c = 121;
					break;
				case 4:
					c = 124;
					break;
				case 5:
					c = 87;
					break;
				default:
					c = 118;
					break;
			}
			ac[l] = (char) (ac[l] ^ (123 ^ c));
		}
		prefix = new String(ac).intern();
	}


	BackupFileFilter() {
		super();
	}

	/**
	 * Accepts names that start with the prefix and have only digits from the
	 * fourth character on.
	 */
	public boolean accept(File dir, String name) {

		if (name.startsWith(prefix) && name.length() >= 4) {
			for (int i = 3; i < name.length(); i++) {
				if (name.charAt(i) < '0' || name.charAt(i) > '9') {
					return false;
				}
			}
			return true;
		}

		return false;
	}
}
