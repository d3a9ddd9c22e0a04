/*
 * Gathers archive files, extracts all of them into one shared temporary directory and then reports
 * the extracted files with slash-separated paths relative to that directory. initTempFiles must
 * run before addTempFile, because the set starts null. mergeJars creates the directory on first
 * use and empties it on later calls. collectFiles and cleanup do nothing until that directory
 * exists.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

class TempFileManager
{
	/**
	 * Null until initTempFiles runs. Being a HashSet, it keeps one entry for a file added twice
	 * and gives no fixed extraction order.
	 */
	Set<File> tempFiles;
	private File tempDir;

	TempFileManager()
	{
	}

	void addTempFile(File file)
	{
		tempFiles.add(file);
	}

	void cleanup()
	{
		if (tempDir == null) {
			return;
		}
		// Removes the contents first, then the directory itself.
		FileUtils.emptyDirectory(tempDir, STRINGS[2]);
		FileUtils.deleteFile(tempDir, STRINGS[2]);
	}

	void mergeJars()
	{
		// The directory is created once and then reused. If creation fails, nothing is extracted
		// and tempDir stays null, so a later call tries again.
		if (tempDir == null) {
			tempDir = FileUtils.createTempDirectory(STRINGS[1]);
			if (tempDir == null) {
				return;
			}
			// Marked for deletion when the JVM exits as a fallback if cleanup is not called;
			// File.deleteOnExit removes a directory only if it is empty by then.
			tempDir.deleteOnExit();
		} else {
			// Clearing the old contents keeps files from an earlier merge out of this one.
			FileUtils.emptyDirectory(tempDir, STRINGS[3]);
		}
		for (File file : tempFiles) {
			ZipFile zipFile;
			try {
				// A file that cannot be opened as a zip is skipped without reporting.
				zipFile = new ZipFile(file);
			} catch (IOException exc) {
				continue;
			}
			JarWriter.extract(zipFile, tempDir, false, null, false);
			FileUtils.closeQuietly(zipFile);
		}
	}

	/**
	 * Appends to both lists in step, so the file at each index in filesOut matches the name at the
	 * same index in namesOut, and existing entries are kept. The order comes from a HashSet and is
	 * not fixed.
	 */
	void collectFiles(List<File> filesOut, List<String> namesOut)
	{
		if (tempDir == null) {
			return;
		}
		Set<File> files = new HashSet<File>();
		FileUtils.listFilesRecursively(tempDir, files);
		for (File file : files) {
			String path = new RelativeFile(file, tempDir).getRelativePath();
			// Files whose relative path starts with this prefix are left out of both lists.
			if (path.startsWith(STRINGS[0])) {
				continue;
			}
			// Makes names use '/' on every platform, so a\b.class becomes a/b.class where the
			// separator is a backslash.
			if (File.separatorChar != '/') {
				path = path.replace(File.separatorChar, '/');
			}
			filesOut.add(file);
			namesOut.add(path);
		}
	}

	void initTempFiles()
	{
		tempFiles = new HashSet<File>();
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5a;
		}
		return chars;
	}

	// decodes an encoded string literal
	private static String decryptString(int key, char[] chars) {
		int xorStep = 22;
		int i = 0;
		while (chars.length > i) {
			char ch =(char) (chars[i] ^ key);
			switch (i%7) {
				case 0:
					ch  ^= xorStep + 81;
					break;
				case 1:
					ch  ^= xorStep + -3;
					break;
				case 2:
					ch  ^= xorStep + 51;
					break;
				case 3:
					ch  ^= xorStep + 68;
					break;
				case 4:
					ch  ^= xorStep + -8;
					break;
				case 5:
					ch  ^= xorStep + 89;
					break;
				default:
					ch  ^= xorStep + 68;
			}
			chars[i++] = ch;
		}
		return new String(chars).intern();
	}
    private static final String[] STRINGS;
    static {
		String[] strings = new String[4];
		int packetIndex = 0;
		String data = "";
		int end = data.length() - 0;
		int xorStep = 8;
		int xorIndex = -1;
		outer:
		do {
			int xorKey = 28;
			xorIndex++;
			String encodedStrPart = data.substring(xorIndex, xorIndex + xorStep);
			int currentState = -1;
			do {
				int previousState = currentState;
				String str = decryptString(xorKey, toXorChars(encodedStrPart));
				switch (currentState) {
					case 0:
						strings[packetIndex++] = str;
						xorIndex += xorStep;

						if (xorIndex < end) {
							xorStep = data.charAt(xorIndex);
							break;
						} else {
							STRINGS = strings;
							break outer;
						}
					default:
						strings[packetIndex++] = str;
						xorIndex += xorStep;

						if (xorIndex < end) {
							xorStep = data.charAt(xorIndex);
							continue outer;
						}

						data = "";
						end = data.length() - 0;
						xorStep = 23;
						xorIndex = -1;
				}
				xorKey = 95;
				xorIndex++;
				encodedStrPart = data.substring(xorIndex, xorIndex + xorStep);
				currentState = 0;
			} while (true);
		} while (true);
	}
}
