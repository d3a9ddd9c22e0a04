package unnamed;

public final class Platform {

	private static OsType platform;
	private static boolean flagB;
	private static boolean flagC;
	private static boolean flagD;

	private static boolean flagE;
	private static boolean flagF;
	private static boolean flagG;
	private static boolean flagH;

	static {
		// two encoded blobs of length-prefixed chunks, the first decoded with key 93, the second with key 111
		String[] strings = new String[14];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		int key = 93;
		while (true) {
			pos++;
			strings[count++] = decode(key, toChars(blob.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (key == 111) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = '\u0002';
			pos = -1;
			key = 111;
		}

		String osName = System.getProperty(strings[8]);
		if (osName.startsWith(strings[11])) {
			platform = OsType.MAC;
		} else if (osName.startsWith(strings[7])) {
			platform = OsType.WIN;
			if (osName.endsWith(strings[12]) || osName.endsWith(strings[13]) || osName.endsWith(strings[0])) {
				flagB = true;
			} else {
				flagC = true;
				String vs = System.getProperty(strings[3]);
				double v = 0.0;
				boolean unparsed = false;
				try {
					v = Double.parseDouble(vs);
				} catch (final NumberFormatException e) {
					unparsed = true;
				}
				if (unparsed){
                    if (osName.endsWith(strings[9])) {
						flagE = true;
					} else if (osName.endsWith(strings[1]) || osName.endsWith("")) {
						flagE = true;
						flagF = true;
					} else if (osName.endsWith("")) {
						flagE = true;
						flagF = true;
						flagG = true;
					}
                } else {
                    flagE = v >= 5.1;
                    flagF = v >= 6.0;
                    flagG = v >= 8.0;
                }
				String vmName = System.getProperty(strings[10]);
				flagD = vmName.equals(strings[2])
						|| vmName.equals(strings[6]);
			}
		} else if (osName.equals(strings[4])) {
			platform = OsType.LINUX;
		} else {
			platform = OsType.NOT_WIN_MAC_OR_LINUX;
		}

		flagH = osName.equals(strings[5]);
	}

	private Platform() {}

	public static OsType getPlatform() {
		return platform;
	}

	public static boolean isPrimaryLibrary() {
		return flagD;
	}

	public static boolean isFlagB() {
		return flagB;
	}

	public static boolean isLinux() {
		return platform == OsType.LINUX;
	}

	public static boolean isMac() {
		return platform == OsType.MAC;
	}

	public static boolean isLinuxLike() {
		return platform == OsType.LINUX
				|| platform == OsType.NOT_WIN_MAC_OR_LINUX;
	}

	public static boolean hasNativeSupport() {
		return flagC;
	}

	public static boolean isFlagH() {
		return flagH;
	}

	public static boolean isNotWindows() {
		return platform == OsType.MAC
				|| platform == OsType.LINUX
				|| platform == OsType.NOT_WIN_MAC_OR_LINUX;
	}

	public static boolean supportsExtraTiming() {
		return flagF;
	}

	public static boolean isWindows() {
		return platform == OsType.WIN;
	}

	public static boolean isFlagG() {
		return flagG;
	}

	public static boolean isExtendedMode() {
		return flagE;
	}

	public static boolean isMacJavaOk() {
		if (!isMac()) {
			return false;
		}
		final VersionNumber version = VersionNumber.current();
		return (version.getMajor() >= 9) || (version.getNumber(1) > 0)
				|| (version.getBuild() >= 60);
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x13;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 17;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 110;
					break;
				default:
					mask = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
