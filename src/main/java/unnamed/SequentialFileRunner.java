/*
 * Runs a list of files one after another. Each finished run calls back here, and the next file is
 * launched with this object as its listener, so its completion calls back again. The chain ends
 * when the list is used up, a run was aborted, or a run failed while stopOnFailure is set; the
 * list is then dropped.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.tool.PostExecData;

class SequentialFileRunner implements PostExecListener {
	private boolean stopOnFailure;
	private List<File> files;
	private int nextIndex;
	final RunController owner;
	private static final String launchArg;

	SequentialFileRunner(final RunController owner, final boolean stopOnFailure, final List list) {
		this.owner = owner;
		this.stopOnFailure = stopOnFailure;
		this.files = list;
	}

	@Override
	public void onPostExec(final PostExecData postExecData) {
		// A run fails when it reports errors or a nonzero exit value; with stopOnFailure false,
		// failures are passed over but an abort still ends the chain.
		if (this.nextIndex < this.files.size() && !postExecData.wasAborted()
				&& (!postExecData.hasErrors() && postExecData.getExitValue() == 0 || !this.stopOnFailure)) {
			BuildSupport.runFile(this.files.get(this.nextIndex++).getAbsolutePath(), SequentialFileRunner.launchArg,
					10, this.owner, this, null, null, null, true);
		} else {
			this.files = null;
		}
	}

	private static char[] xorChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] = (char) (charArray[0] ^ '\u007f');
		}
		return charArray;
	}

	private static String xorDecode(final int n, final char[] array) {
		for (int length = array.length, i = 0; i < length; ++i) {
			final char[] array2 = array;
			final int n2 = i;
			array2[n2] = (char) (array2[n2] ^ (n ^ (i % 7 != 0 ? (i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4
					? (i % 7 != 5 ? (i % 7 != 6 ? '\0' : '\u007f') : 'w') : 'A') : '_') : 's') : 'Q') : '3')));
		}
		return new String(array).intern();
	}

	static {
		launchArg = xorDecode(91, xorChars(""));
	}
}
