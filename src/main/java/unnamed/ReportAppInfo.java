/*
 * Supplies the details an error report needs: application name, version, revision and build id,
 * environment and Java runtime text, dialog title and parent window, and the action to take for a
 * throwable. Fixed texts come from a static string table built once when the class loads. Version
 * data comes from a new Resource made by DefaultFactory on each call, and a null resource yields
 * null or a fallback.
 */
package unnamed;

import java.awt.Component;

final class ReportAppInfo implements ErrorReportEnvironment {
	/**
	 * Holds 17 entries set by the static initializer; every fixed-text getter indexes into it.
	 */
	private static final String[] stringTable;
	final int javaMajor;
	final int javaMinor;
	final int javaIncrement;

	ReportAppInfo(final int major, final int minor, final int inc) {
		javaMajor = major;
		javaMinor = minor;
		javaIncrement = inc;
	}

	@Override
	public String describeEnvironment() {
		final StringBuilder sb = new StringBuilder();
		// The opening text depends on whether the workbench runs standalone; the install and base
		// directory paths follow, each after its own table label.
		if (Workbench.isStandalone()) {
			sb.append(stringTable[14]);
		} else {
			sb.append(stringTable[15]);
		}
		sb.append(stringTable[10]);
		sb.append(ProjectPaths.getInstallDir().getAbsolutePath());
		sb.append(stringTable[13]);
		sb.append(DirectoryManager.getBaseDir().getAbsolutePath());
		sb.append("\n");
		return sb.toString();
	}

	@Override
	public String getVersionLabel() {
		final Resource resource = DefaultFactory.create();
		if (resource == null) {
			return null;
		}
		return resource.getVersion() + stringTable[7];
	}

	@Override
	public String getRevision() {
		final Resource resource = DefaultFactory.create();
		if (resource == null) {
			return null;
		}
		return resource.getRevision();
	}

	@Override
	public String getBuildId() {
		final Resource resource = DefaultFactory.create();
		String buildId;
		if (resource == null) {
			buildId = null;
		} else {
			buildId = resource.getBuildId();
		}
		// Covers both a missing resource and a resource without a build id, falling back to one
		// fixed table entry in either case.
		if (buildId == null) {
			buildId = stringTable[8];
		}
		return buildId;
	}

	@Override
	public String getAppName() {
		return stringTable[0];
	}

	@Override
	public String getSupportUrl() {
		return stringTable[3];
	}

	@Override
	public String getContactAddress() {
		return stringTable[5];
	}

	@Override
	public String getJavaVersionInfo() {
		final StringBuilder sb = new StringBuilder();
		sb.append(stringTable[12]);
		// One of two suffixes is chosen by whether a system property, named by a table entry,
		// starts with a table prefix.
		if (System.getProperty(stringTable[11]).startsWith(stringTable[2])) {
			sb.append(stringTable[16]);
		} else {
			sb.append(stringTable[6]);
		}
		return sb.toString();
	}

	@Override
	public Component getParentComponent() {
		return Workbench.getInstance();
	}

	@Override
	public String getDialogTitle() {
		return stringTable[1];
	}

	@Override
	public String getExtraInfo() {
		return null;
	}

	@Override
	public ErrorAction chooseAction(final Throwable t) {
		// When the analyzer, given the recorded Java version, returns no action, the report
		// defaults to sending.
		final ErrorAction action = ErrorReporter2.analyze(t, this.javaMajor, this.javaMinor, this.javaIncrement,
				stringTable[9], stringTable[4], true);
		if (action != null) {
			return action;
		}
		return ErrorAction.SEND;
	}

	@Override
	public boolean allowsSend() {
		return true;
	}

	private static char[] xorChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] = (char) (charArray[0] ^ 'Z');
		}
		return charArray;
	}

	/**
	 * Each char is XORed with the key n and a per-position value that repeats every seven
	 * positions; the result is interned.
	 */
	private static String xorDecode(final int n, final char[] array) {
		for (int length = array.length, i = 0; i < length; ++i) {
			final char[] array2 = array;
			final int n2 = i;
			array2[n2] = (char) (array2[n2] ^ (n ^ (i % 7 != 0 ? (i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4
					? (i % 7 != 5 ? (i % 7 != 6 ? '\0' : 'Z') : 'N') : 'h') : ':') : 'a') : '\u0015') : '\u001d')));
		}
		return new String(array).intern();
	}

	static {
		// Reads segments whose length is the char following each previous segment, decoding them
		// with key 38, then moves to a second source decoded with key 68.
		final String[] stringTable3 = new String[17];
		int count = 0;
		String s = "";
		int length = s.length();
		int n = 256;
		int startIndex = -1;
		l2: while (true) {
			int n2 = 38;
			startIndex++;
			String substring = s.substring(startIndex, startIndex + n);
			int n3 = -1;
			while (true) {
				final String s2 = xorDecode(n2, xorChars(substring));
				switch (n3) {
				case 0: {
					stringTable3[count++] = s2;
					if ((startIndex += n) < length) {
						n = s.charAt(startIndex);
						break;
					}
					break l2;
				}
				default: {
					stringTable3[count++] = s2;
					if ((startIndex += n) < length) {
						n = s.charAt(startIndex);
						continue l2;
					}
					s = "";
					length = s.length();
					n = 11;
					startIndex = -1;
					break;
				}
				}
				n2 = 68;
				startIndex++;
				substring = s.substring(startIndex, startIndex + n);
				n3 = 0;
			}
		}
		stringTable = stringTable3;
	}
}
