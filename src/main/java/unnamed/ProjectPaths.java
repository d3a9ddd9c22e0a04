package unnamed;

import java.io.File;
import java.net.URI;

public final class ProjectPaths {

	private static File
		installDir, libDir, extDir, confDir, docDir, userDir, tmpDir;

	private static URI installUri, libUri;

	private static final String[] messages;

	// Decodes the message table
	static {
		String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		outer: while (true) {
			int key = 106;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decryptString(key, xorChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						messages = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '@';
						pos = -1;
						break;
				}
				key = 102;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	private ProjectPaths() {}

	/**
	 * Returns the configuration directory.
	 */
	public static File getConfDir() { return confDir; }

	/**
	 * Returns the lib directory.
	 */
	public static File getLibDir() { return libDir; }

	/**
	 * Returns the ext directory, or null if it does not exist.
	 */
	public static File getExtDir() { return extDir; }

	/**
	 * Returns the URI of the lib directory.
	 */
	public static URI getLibUri() { return libUri; }

	public static File getUserDir() { return userDir; }

	/**
	 * Returns the documentation directory.
	 */
	public static File getDocDir() { return docDir; }

	/**
	 * Returns the installation directory.
	 */
	public static File getInstallDir() { return installDir; }

	/**
	 * Returns the URI of the installation directory.
	 */
	public static URI getInstallUri() {
		return installUri;
	}

	/**
	 * Returns the temporary directory.
	 */
	public static File getTmpDir() { return tmpDir; }

	public static void setUserDir(File newUserDir) {
		userDir = newUserDir;
	}

	/**
	 * Sets the installation directory and derives the other directories from it.
	 * Exits if the lib directory is missing or unreadable.
	 */
	public static void initialize(File installDir) {
		ProjectPaths.installDir = installDir;
		installUri = ProjectPaths.installDir.toURI();
		libDir = new File(ProjectPaths.installDir, messages[10]);
		libUri = libDir.toURI();

		if(!libDir.exists()) {
			AppLogger.log(messages[8] + libDir.getPath() + messages[5]);
			AccessUtil.exit(1);
		}

		if(!libDir.isDirectory()){
			AppLogger.log(messages[4] + libDir.getPath() + messages[0]);
			AccessUtil.exit(1);
		}

		if (libDir.list() == null) {
			AppLogger.log(messages[9] + libDir.getPath() + messages[6]);
			AccessUtil.exit(1);
		}

		extDir = new File(ProjectPaths.installDir, messages[7]);

		if (!extDir.exists() || !extDir.isDirectory())
			extDir = null;

		confDir = new File(ProjectPaths.installDir, messages[3]);
		docDir = new File(ProjectPaths.installDir, messages[1]);
		tmpDir = new File(ProjectPaths.installDir, messages[2]);
	}

private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
        chars[0] ^= 122;
    }
    return chars;
}

private static String decryptString(int key, char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
        int i7 = i % 7;
        char k;
        if (i7 == 0) {
            k = 'r';
        } else if (i7 == 1) {
            k = 0x04;
        } else if (i7 == 2) {
            k = 'g';
        } else if (i7 == 3) {
            k = 'n';
        } else if (i7 == 4) {
            k = '/';
        } else if (i7 == 5) {
            k = 'h';
        } else {
            k = 'z';
        }
        chars[i] ^= k ^ key;
    }

    return new String(chars).intern();
}
}
