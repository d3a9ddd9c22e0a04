/*
 * Decides how to react to an uncaught Throwable by printing its stack trace into a string and
 * matching that text against entries of a static string table, which the static initializer
 * decodes when the class loads. analyze first asks handleStackTrace for a pattern check that
 * applies to any exception type, then dispatches on the exception's type to one handler per case.
 * Each handler either shows a warning or choice through Dialogs and returns DO_NOTHING, or returns
 * null to leave the error unhandled. The static reported flag is shared across calls, so the
 * handleStackTrace warning appears at most once.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.InvalidPathException;

public class ErrorReporter2 {

	/**
	 * Set by handleStackTrace after its first warning; from then on its matches return DO_NOTHING
	 * without a dialog, for as long as the class stays loaded.
	 */
	private static boolean reported;
	/**
	 * Decoded entries indexed 0 to 74, assigned once by the static initializer; every handler
	 * reads its patterns and message parts from here by fixed index.
	 */
	private static final String[] strings;

	/**
	 * Returns null when no case matches, so the caller keeps its default handling; a non-null
	 * action means the error was dealt with here. ThreadDeath, ExceptionInInitializerError,
	 * InternalError and NoClassDefFoundError are all Errors, so they must be tested before the
	 * catch-all Error branch.
	 */
	public static ErrorAction analyze(
			Throwable exception, 
			int javaVersionMajor, int javaVersionMinor, int javaVersionUpdate,
			String appName, 
			String automationTitle, 
			boolean inputOk
		) 
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		String stackTrace = sw.toString();
		// Runs before any type test, so a match here takes precedence over every type-specific
		// handler.
		ErrorAction action = handleStackTrace(exception, stackTrace, appName, automationTitle);			
		if (action != null) {
			return action;
		}
		if (exception instanceof ClassCastException) {
			return handleClassCast(stackTrace, appName, automationTitle);
		}
		if (exception instanceof ThreadDeath) {
			// Thread death is ignored
			return ErrorAction.DO_NOTHING; 
		}
		if (exception instanceof NullPointerException) {
			return handleNullPointer(stackTrace, javaVersionMajor, javaVersionMinor, javaVersionUpdate, appName, automationTitle, inputOk);
		}
		if (exception instanceof ExceptionInInitializerError) {
			// Only a known initializer error is reported, any other one stays unhandled
			if (!stackTrace.contains(strings[63])) {
				return null;
			}
			printMessage(appName, automationTitle);
			return ErrorAction.DO_NOTHING; 
		}
		if (exception instanceof IllegalComponentStateException) {
			return handleComponentState(stackTrace, appName, automationTitle);
		}
		// InvalidPathException is a subclass of IllegalArgumentException, so it enters this branch
		// first and, when the macOS pattern does not match, falls through to the check below.
		if (exception instanceof IllegalArgumentException) {
			// Known error on macOS only
			if (Platform.isMac()) {
				// Requires strings[69] and strings[28], plus at least one of strings[2] and
				// strings[58].
				if (stackTrace.contains(strings[69])
					&& (stackTrace.contains(strings[2]) || stackTrace.contains(strings[58]))
					&& stackTrace.contains(strings[28])) 
				{
					// ignore
					return ErrorAction.DO_NOTHING; 
				}
			}
		}
		if (exception instanceof InvalidPathException) {
			return handleInvalidPath(stackTrace, appName, automationTitle);
		}
		if (exception instanceof InternalError) {
			return handleInternalError(stackTrace, appName, automationTitle);
		}
		if (exception instanceof NoClassDefFoundError) {
			return handleNoClassDef(stackTrace, appName, automationTitle);
		}
		if (exception instanceof Error) {
			return handleGenericError(stackTrace, appName, automationTitle);
		}
		return null;
	}
	/**
	 * Handled only on Linux-like platforms and only when strings[61] occurs in the trace.
	 */
	private static ErrorAction handleClassCast(String stackTrace, String appName, String automationTitle) {
		if (Platform.isLinuxLike() && (
				stackTrace.contains(strings[61])
		)) {
			Dialogs.showWarning(null, 
					(appName + strings[24] + automationTitle + strings[30])
			);
			return ErrorAction.DO_NOTHING;
		}

		return null;
	}
	/**
	 * Two paths: a fixed pattern where strings[11] must appear as a whole path segment between
	 * separators, or extraction of an error text between strings[74] and the next strings[33].
	 */
	private static ErrorAction handleInternalError(String stackTrace, String appName, String automationTitle) {
		if (
				stackTrace.contains(strings[37]) && (
					stackTrace.contains(File.separator + strings[11] + File.separator)
				)
		) {
			// A true answer from showChoice yields null, so the error goes on to default handling;
			// false suppresses it.
			if (Dialogs.showChoice(null, 
					(appName + strings[73]),
					strings[52], 
					strings[14], 
					strings[10],
					true
			)) {
				return null;
			}
			return ErrorAction.DO_NOTHING;
		}
		else {
			final String longerPrefix = strings[74];
			int pos = stackTrace.indexOf(longerPrefix);
			if (pos < 0) {
				return null;
			}
			// The extracted text starts right after the prefix; e.g. a prefix at index 10 with
			// length 5 gives pos 15, and an end marker at 40 yields a 25-character error.
			pos += longerPrefix.length();
			int endPos = stackTrace.indexOf(strings[33], pos);
			if (endPos < 0) {
				return null;
			}
			String error = stackTrace.substring(pos, endPos);
			// only a short single-line error text is shown
			if (error.contains("\n") || error.contains("\r") || error.length() > 200) {
				return null;
			}
			if (Dialogs.showChoice(null, 
					(appName + strings[60])
						+ error
						+ strings[4]
						+ automationTitle
						+ "",
					strings[25], 
					strings[20], 
					strings[38],
					true
			)) {
				return null;
			}
			return ErrorAction.DO_NOTHING;
		}
	}
	/**
	 * Applies to every NoClassDefFoundError with no pattern test; only the user's choice decides
	 * between null and DO_NOTHING.
	 */
	private static ErrorAction handleNoClassDef(String stackTrace, String appName, String automationTitle) {
		if (Dialogs.showChoice(null, 
				(appName + strings[39]),
				strings[25], 
				strings[20], 
				strings[38],
				true
		)) {
			return null;
		}
		return ErrorAction.DO_NOTHING;
	}			
	/**
	 * Reached for any Error not claimed by an earlier branch; the position test keeps strings[59]
	 * near the top of the trace.
	 */
	private static ErrorAction handleGenericError(String stackTrace, String appName, String automationTitle) {
		if (
			stackTrace.contains(strings[64]) &&
			stackTrace.indexOf(strings[59]) <= 100
		) {
			Dialogs.showWarning(null, 
					(appName + strings[55])
						+ automationTitle
						+ strings[51]
			);
			return ErrorAction.DO_NOTHING;
		}
		return null;
	}
	/**
	 * The first pattern pair gives a plain warning; otherwise any one of three patterns offers a
	 * choice.
	 */
	private static ErrorAction handleComponentState(String stackTrace, String appName, String automationTitle) {
		if (stackTrace.contains(strings[56]) && stackTrace.contains(strings[32])) {
			Dialogs.showWarning(null, appName + strings[46] + automationTitle + strings[34]);
			return ErrorAction.DO_NOTHING;
		}
		if (stackTrace.contains(strings[18]) || 
			stackTrace.contains(strings[62]) ||
			stackTrace.contains(strings[36])) 
		{
			if (Dialogs.showChoice(null, 
					(appName + strings[47])
						+ automationTitle
						+ strings[29],
					strings[25], 
					strings[20], 
					strings[38],
					true
			)) {
				return null;
			}
			return ErrorAction.DO_NOTHING;
		}
		return null;
	}
	/**
	 * Handled only on Windows and only when strings[41] is in the trace.
	 */
	private static ErrorAction handleInvalidPath(String stackTrace, String appName, String automationTitle) {
		if (stackTrace.contains(strings[41])) {
			if (Platform.isWindows()) {
				if (Dialogs.showChoice(null, 
						(appName + strings[5])
							+ automationTitle
							+ strings[8]
							+ automationTitle
							+ strings[54],
						strings[25], 
						strings[20], 
						strings[38],
						true
				)) {
					return null;
				}
				return ErrorAction.DO_NOTHING;
			}
		}					
		return null; // unknown
	}


	/**
	 * Checks run in order and the first match wins; the index bounds keep each pattern within the
	 * first frames of the trace.
	 */
	private static ErrorAction handleNullPointer(String stackTrace, int javaVersionMajor, int javaVersionMinor, int javaVersionUpdate, String appName, String automationTitle, boolean inputOk) {
		if (stackTrace.contains(strings[68])) {
			return ErrorAction.DO_NOTHING;
		}
		if (stackTrace.contains(strings[43])) {
			return ErrorAction.DO_NOTHING;
		}
		if (stackTrace.contains(strings[48]) && stackTrace.indexOf(strings[42]) < 150
			&& stackTrace.contains(strings[50]) && stackTrace.indexOf(strings[70]) < 250
		)
		{
			Dialogs.showWarning(null, 
					(appName + strings[19])
						+ automationTitle
						+ strings[44]
						+ (inputOk ? strings[16] : "")
					);
			return ErrorAction.DO_NOTHING;
		}
		if (stackTrace.contains(strings[13]) && stackTrace.indexOf(strings[72]) < 150
			&& stackTrace.contains(strings[49]) && stackTrace.indexOf(strings[65]) < 150						
		)
		{
			Dialogs.showWarning(null, 
					(appName + strings[66]));
			return ErrorAction.DO_NOTHING;
		}
		if (stackTrace.contains(strings[71]) && stackTrace.indexOf(strings[26]) < 80
				&& Platform.isNotWindows()
				)
			{
				Dialogs.showWarning(null, 
					(appName + strings[3])
						+ automationTitle
						+ "");
				return ErrorAction.DO_NOTHING;
			}
		if (stackTrace.contains(strings[67]) && stackTrace.indexOf(strings[40]) < 150
			&& stackTrace.contains(strings[12]) && stackTrace.contains(strings[45])						
		)
		{
			Dialogs.showWarning(null, 
					(appName + strings[9])
						+ automationTitle
						+ "");
			return ErrorAction.DO_NOTHING;
		}
		if (stackTrace.contains(strings[40]) && stackTrace.indexOf(strings[40]) < 150
				&& stackTrace.contains(strings[35]) && stackTrace.indexOf(strings[7]) < 150						
			)
			{
				Dialogs.showWarning(null, 
						(appName + strings[53])
							+ automationTitle
							+ "");
				return ErrorAction.DO_NOTHING;
			}
		// Covers Java 8.0 updates 153 through 171 only.
		if (javaVersionMajor == 8 && javaVersionMinor == 0 && javaVersionUpdate > 152 && javaVersionUpdate < 172) {
			if (stackTrace.contains(strings[17])) {
				if (stackTrace.contains(strings[1])) {
					// ignore
					return ErrorAction.DO_NOTHING;
				}
			}
		}
		return null; // unknown
	}

	/**
	 * Returns null unless the trace matches; once matched, the first call shows the trace in a
	 * warning and later calls return DO_NOTHING silently.
	 */
	private static ErrorAction handleStackTrace(
			Throwable exception, 
			String stackTrace,
			String appName, 
			String automationTitle
	) {
		boolean isSynthlib = false;
		int pos = stackTrace.indexOf('_');
		while (pos >= 0) {
			int endPos = stackTrace.indexOf(strings[57], pos);
			// With no marker after this underscore there is none after any later one either, so
			// the scan ends.
			if (endPos < 0) {
				return null;
			}
			int endOfLinePos = stackTrace.indexOf('\n', pos);
			if (endOfLinePos < 0 || endOfLinePos > endPos) {
				// -> the underscore lies on the same line as the following marker
				isSynthlib = true;
				break;
			}
			// Resumes from the later of marker and line end; e.g. underscore at 5, line end at 12
			// and marker at 30 resume at 30, skipping underscores that could only pair with that
			// same marker.
			pos = stackTrace.indexOf('_', Math.max(endPos, endOfLinePos));
		}
		if (!isSynthlib && exception instanceof AbstractMethodError) {
			// An AbstractMethodError also counts when the Controller class name occurs within the
			// first 100 characters.
			int controllerPos = stackTrace.indexOf(AccessUtil.getClassName(Controller.class));
			if (controllerPos >= 0 && controllerPos < 100) {
				isSynthlib = true;
			}
		}
		if (!isSynthlib) {
			return null;
		}
		if (reported) {
			return ErrorAction.DO_NOTHING;
		}
		reported = true;
		String msg = stackTrace;
		// Long traces keep head and tail; e.g. a 2500-character trace keeps characters 0 to 999
		// and 1500 to 2499, joined by strings[15].
		if (msg.length() >= 2000) {
			msg = msg.substring(0, 1000)
					+ strings[15]
					+ msg.substring(msg.length() - 1000);
		}
		Dialogs.showWarning(null, 
				appName + strings[23] + automationTitle + strings[6] + msg);
		return ErrorAction.DO_NOTHING;
	}	
	
	/**
	 * Picks one of two messages by comparing the system property named strings[21] with
	 * strings[22].
	 */
	private static void printMessage(String appName, String automationTitle) {
		if (System.getProperty(strings[21]).equals(strings[22])) {
			Dialogs.showWarning(null, appName + strings[0]);
		}
		else {
			Dialogs.showWarning(null, appName + strings[31] + automationTitle + strings[27]);
		}
	}



	// Decodes the string table
	static {
		// Each encoded string is a run of chunks, each followed by one char giving the next
		// chunk's length; every chunk decodes into the next slot of decoded.
		String[] decoded = new String[75];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunkLength = '\u00f7';
		int pos = -1;
		outer:
		while (true) {
			// The first pass (pass -1, default case) decodes with key 81; when its input runs out
			// it loads the second encoded string and continues with key 37 in pass 0.
			int key = 81;
			// Steps over the length char before each chunk; starting at -1 puts the first chunk at
			// index 0.
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				String value = decodeString(key, toXorChars(chunk));
				switch (pass) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						// strings is assigned only after both passes finish, so every method sees
						// the complete table.
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = ""
								.length();
						chunkLength = '\u00fe';
						pos = -1;
						break;
				}
				key = 37;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}

	/**
	 * A one-character chunk gets an extra XOR with '&'; longer chunks are returned unchanged, and
	 * decodeString then modifies the returned array in place.
	 */
	private static char[] toXorChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = ((char)(chars[0] ^ '&'));
		}
		return chars;
	}

	/**
	 * Each char is XORed with the key combined with a seven-entry table cycled by position;
	 * interning makes equal decoded entries share one instance.
	 */
	private static String decodeString(int key, char[] chars)
	{
		int length = chars.length;
		for (int j = 0; j < length; j++) {
			chars[j] = ((char)(chars[j] ^ (key ^ new int[] { 84, 94, 9, 35, 77, 70, 38 }[(j % 7)])));
		}
		return new String(chars).intern();
	}

}
