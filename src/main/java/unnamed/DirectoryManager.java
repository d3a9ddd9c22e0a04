/*
 * Resolves a base directory, either a given absolute path or a default under a location read from
 * a system property, and builds log, config, cache and data folders beneath it. Each folder is
 * created if missing and then checked by checkDirectory, and resolveDirectory stops at the first
 * failing check, returning its message. setRootDir separately accepts a user-chosen root and one
 * child folder, showing warning dialogs on failure and setting the ready flag. All results live in
 * static fields read through getters, and all message text comes from a string table built once in
 * the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import nativ.NativeException;
import nativ.NativeLookup;

public final class DirectoryManager {
	/**
	 * Set by resolveDirectory; the config, cache and data folders are children of it, and
	 * reset(false) clears it to null.
	 */
	private static File baseDir;
	private static File dataDir;
	private static File cacheDir;
	private static File rootDir;
	private static File subDir;
	/**
	 * Only reset(false) sets this to true; nothing in this class sets it back to false.
	 */
	private static boolean initialized = false;
	private static File configDir;
	/**
	 * Set to true by setRootDir once the root passes the writability test, and cleared only by
	 * reset(true).
	 */
	private static boolean ready = false;
	/**
	 * Message and folder-name fragments, read by fixed index throughout the class; the array is
	 * filled once in the static block.
	 */
	private static final String[] strings;

	static {
		// The indexes used in this class run from 0 to 54, so the table needs exactly this many
		// slots.
		String[] tmp = new String[55];
		int pos = 0;

		// The string table is packed in two parts, each decoded with its own key
		String text = "";

		int length = "".length();
		int index = -1;
		char first = '(';
		int codePointShift = 39;
		boolean lastPart = false;

		// Each pass reads one chunk whose length is the char just before it, decodes it, and
		// appends it. When the first part runs out, the loop switches to the second part with its
		// own starting length and key, and it stops when the second part runs out.
		while (true) {
			index++;
			// The pre-increment moves index past the length char, so the chunk starts at the next
			// char.
			String consider = text.substring(index, index + first);
			char[] chars = decodePrep(consider);

			tmp[pos++] = xorChars(codePointShift, chars);

			// Moves index onto the length char that comes before the next chunk.
			index += first;

			if (index < length) {
				first = text.charAt(index);

				continue;
			}

			if (lastPart) {
				break;
			}

			// Sets up the second part: new text, first chunk length and key, and lastPart so the
			// loop ends after this part.
			text = "";
			length = "".length();
			first = '\n';
			index = -1;
			codePointShift = 'I';
			lastPart = true;
		}

		strings = tmp;
	}

	private DirectoryManager() {
	}

	/**
	 * Returns true only if a temp file can be created in dir and written; any IOException on the
	 * way gives false.
	 */
	public static boolean isWritable(File dir) {
		try {
			FileUtils.writeText(File.createTempFile(strings[33], null, dir), strings[45]);

			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * With lazy set, only ready is cleared and all folders stay. Otherwise the four resolved
	 * folders are nulled and initialized is set, while rootDir, subDir and ready are left as they
	 * are.
	 */
	public static void reset(boolean lazy) {
		if (lazy) {
			ready = false;
		} else {
			initialized = true;
			baseDir = null;
			configDir = null;
			dataDir = null;
			cacheDir = null;
		}
	}

	public static File getRootDir() {
		return rootDir;
	}

	public static File getSubDir() {
		return subDir;
	}

	public static File getBaseDir() {
		return baseDir;
	}

	public static File getCacheDir() {
		return cacheDir;
	}

	public static File getConfigDir() {
		return configDir;
	}

	public static File getDataDir() {
		return dataDir;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Checks run in order: the path is absolute, differs from baseDir, exists or can be created,
	 * and passes checkDirectory. Each failure shows a warning on c and returns false.
	 */
	public static boolean setRootDir(String rootDirStr, Component c) {
		File customRootDir = new File(rootDirStr);

		if (!customRootDir.isAbsolute()) {
			Dialogs.showWarning(c, (new StringBuilder()).append(strings[44]).append(rootDirStr)
					.append(strings[36]).toString());

			return false;
		}

		// File.equals compares abstract paths, so another spelling of the same folder passes this
		// test.
		if (customRootDir.equals(baseDir)) {
			Dialogs.showWarning(c, (new StringBuilder()).append(strings[1]).append(rootDirStr)
					.append(strings[12]).toString());

			return false;
		}

		if (!customRootDir.exists() && !customRootDir.mkdir()) {
			Dialogs.showWarning(c, (new StringBuilder()).append(strings[37]).append(rootDirStr)
					.append(strings[0]).toString());

			return false;
		}

		String errorMsg = checkDirectory(customRootDir, strings[9], true, c);

		if (errorMsg != null) {
			return false;
		}

		// rootDir and subDir are assigned before subDir is checked, so a false return below leaves
		// them changed.
		rootDir = customRootDir;
		subDir = new File(rootDir, strings[47]);

		// A failed mkdir is only logged here; the checkDirectory call that follows reports the
		// error.
		if (!subDir.exists() && !subDir.mkdir()) {
			AppLogger.log((new StringBuilder()).append(strings[5]).append(subDir).append(strings[22]).toString());
		}

		errorMsg = checkDirectory(subDir, strings[40], true, c);

		if (errorMsg != null) {
			return false;
		}

		// Both calls test rootDir. When the test fails, the method still returns true, and ready
		// keeps its earlier value.
		if (isWritable(rootDir) && isWritable(rootDir)) {
			ready = true;
		}

		return true;
	}

	/**
	 * Returns null on success or an error message; a null argument selects the default location.
	 */
	public static String resolveDir(String rootDirStr) {
		return resolveDirectory(rootDirStr, true);
	}

	public static boolean isReady() {
		return ready;
	}

	private static String resolveDirectory(String rootDirStr, boolean canFallback) {
		boolean hasRootDir = rootDirStr != null;

		String userDir = System.getProperty(strings[10]);

		String possibleConfigDir = null;

		// The native lookup gives a path whose parent is a second candidate location. The
		// candidate is dropped if the lookup throws, if it matches userDir, or if it does not
		// exist.
		if (Platform.hasNativeSupport()) {
			try {
				possibleConfigDir = new File(NativeLookup.lookup(strings[26]))
						.getParent();
			} catch (NativeException ex) {
			}

			if (possibleConfigDir != null) {
				if (possibleConfigDir.equals(userDir)) {
					possibleConfigDir = null;
				} else if (!new File(possibleConfigDir).exists()) {
					possibleConfigDir = null;
				}
			}
		}

		// The default baseDir sits under userDir. If that folder is missing and the candidate
		// holds an existing folder, both userDir and baseDir switch to the candidate.
		if (rootDirStr == null) {
			baseDir = new File(userDir, strings[21]);

			if (possibleConfigDir != null) {
				if (!baseDir.exists()) {
					File possible = new File(possibleConfigDir, strings[49]);

					if (possible.exists()) {
						userDir = possibleConfigDir;
						baseDir = possible;
					}
				}
			}
		} else {
			baseDir = new File(rootDirStr);

			// On this return, baseDir still holds the relative path.
			if (!baseDir.isAbsolute()) {
				return (new StringBuilder()).append(strings[6]).append(rootDirStr).append(strings[34]).toString();
			}

			baseDir = FileUtils.canonicalFile(baseDir);
		}

		// mkdir creates one level only. With a given root a failure is only logged. For the
		// default location, Windows only logs, while other platforms retry with a second folder
		// name under userDir.
		if (!baseDir.exists()) {
			if (!baseDir.mkdir()) {
				if (!hasRootDir) {
					if (Platform.isWindows()) {
						AppLogger.log((new StringBuilder()).append(strings[18]).append(baseDir.getAbsolutePath())
								.append(strings[14]).toString());
					} else {
						baseDir = new File(userDir, strings[11]);

						if (!baseDir.exists() && !baseDir.mkdir()) {
							AppLogger.log((new StringBuilder()).append(strings[27]).append(baseDir.getAbsolutePath())
									.append(strings[22]).toString());
						}
					}
				} else {
					AppLogger.log((new StringBuilder()).append(strings[27]).append(baseDir.getAbsolutePath())
							.append(strings[22]).toString());
				}
			}
		}

		String errorMsg = checkDirectory(baseDir, strings[43], false, null);

		if (errorMsg != null) {
			// A fallback happens only for the default location on Windows. The retry passes
			// canFallback=false, so there is at most one retry.
			if (hasRootDir || !canFallback || !Platform.isWindows()) {
				return errorMsg;
			} else {
				String altHome = System.getenv(strings[19]);

				if (altHome != null) {
					return resolveDirectory((new StringBuilder()).append(altHome).append(File.separator)
							.append(strings[49]).toString(),
							false);
				}

				return errorMsg;
			}
		}

		// The log folder and its two children are best-effort: failures are logged and never
		// checked.
		File logDir = new File(baseDir, strings[53]);

		if (!logDir.exists() && !logDir.mkdir()) {
			AppLogger.log((new StringBuilder()).append(strings[2]).append(logDir.getAbsolutePath())
					.append(strings[22]).toString());
		}

		if (logDir.exists()) {
			File masterLogDir = new File(logDir, strings[46]);

			if (!masterLogDir.exists() && !masterLogDir.mkdir()) {
				AppLogger.log((new StringBuilder()).append(strings[28]).append(masterLogDir.getAbsolutePath())
						.append(strings[22]).toString());
			}

			File crashDir = new File(logDir, strings[41]);

			if (!crashDir.exists() && !crashDir.mkdir()) {
				AppLogger.log((new StringBuilder()).append(strings[3]).append(crashDir.getAbsolutePath())
						.append(strings[22]).toString());
			}
		}

		// Config, cache and data are each created and then checked. The first failing check
		// returns, so later fields keep their previous values.
		configDir = new File(baseDir, strings[32]);

		if (!configDir.exists() && !configDir.mkdir()) {
			AppLogger.log((new StringBuilder()).append(strings[29]).append(configDir.getAbsolutePath())
					.append(strings[22]).toString());
		}

		errorMsg = checkDirectory(configDir, strings[30], false, null);

		if (errorMsg != null) {
			return errorMsg;
		}

		cacheDir = new File(baseDir, strings[51]);

		if (!cacheDir.exists() && !cacheDir.mkdir()) {
			AppLogger.log((new StringBuilder()).append(strings[4]).append(cacheDir.getAbsolutePath())
					.append(strings[22]).toString());
		}

		errorMsg = checkDirectory(cacheDir, strings[39], false, null);

		if (errorMsg != null) {
			return errorMsg;
		}

		dataDir = new File(baseDir, strings[31]);

		if (!dataDir.exists() && !dataDir.mkdir()) {
			AppLogger.log((new StringBuilder()).append(strings[25]).append(dataDir.getAbsolutePath())
					.append(strings[22]).toString());
		}

		return checkDirectory(dataDir, strings[23], false, null);
	}

	/**
	 * Returns null when dir exists, is a directory and can be listed. Otherwise it builds a
	 * message that tells apart a missing parent, a missing folder, a non-directory and an
	 * unlistable folder. c is used only when showDialog is true.
	 */
	private static String checkDirectory(File dir, String humanName, boolean showDialog, Component c) {
		String errorMsg = null;

		if (!dir.exists()) {
			File parentDir = dir.getParentFile();

			if ((parentDir != null) && !parentDir.exists()) {
				errorMsg = (new StringBuilder()).append(strings[50]).append(humanName)
						.append(strings[38]).append(dir.getAbsolutePath())
						.append(strings[13]).append(parentDir.getAbsolutePath()).append(strings[16])
						.toString();
			} else {
				if (parentDir != null) {
					errorMsg = (new StringBuilder()).append(strings[17]).append(humanName)
							.append(strings[42]).append(dir.getAbsolutePath())
							.append(strings[8])
							.append(parentDir.getAbsolutePath()).append(strings[20]).toString();
				} else {
					errorMsg = (new StringBuilder()).append(strings[17]).append(humanName)
							.append(strings[42])
							.append(dir.getAbsolutePath()).append(strings[54]).toString();
				}
			}
		} else if (!dir.isDirectory()) {
			errorMsg = (new StringBuilder()).append(strings[52]).append(humanName)
					.append(strings[48])
					.append(dir.getAbsolutePath()).append(strings[35]).toString();
		} else {
			// File.list returns null on an I/O error, for example when read permission is missing.
			if (dir.list() == null) {
				errorMsg = (new StringBuilder()).append(strings[7]).append(humanName)
						.append(strings[15])
						.append(dir.getAbsolutePath()).append(strings[24]).toString();
			}
		}

		if ((errorMsg != null) && showDialog) {
			Dialogs.showWarning(c, errorMsg);
		}

		return errorMsg;
	}

	/**
	 * Turns a chunk into chars, and a single-char chunk gets an extra XOR before the common
	 * decoding.
	 */
	private static char[] decodePrep(String chunk) {
		char[] tmp = chunk.toCharArray();

		if (tmp.length < 2) {
			tmp[0] ^= 0x5c;
		}

		return tmp;
	}

	/**
	 * Each char is XORed with the key combined with a mask chosen by position mod 7, so the masks
	 * repeat every seven chars. For example, the char at index 9 uses the mask for case 2.
	 */
	private static String xorChars(int codePointShift, char[] charWords) {
		for (int index = 0, length = charWords.length; index < length; index++) {
			int i = index % 7;

			int mask;

			switch (i) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 41;
				break;
			case 3:
				mask = 79;
				break;
			case 4:
				mask = 67;
				break;
			case 5:
				mask = 91;
				break;
			default:
				mask = 92;
				break;
			}

			int shift = codePointShift ^ mask;

			charWords[index] = (char) (charWords[index] ^ shift);
		}

		String curString = new String(charWords);

		// Interning makes equal decoded strings share one instance.
		return curString.intern();
	}
}
