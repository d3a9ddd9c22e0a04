/*
 * Checks how PostExecFileAction handles the notice that a command has run. With a file, it deletes
 * the file and hands the same PostExecData object on to the next listener. Without a file, it
 * still hands the data on. With no next listener, it returns without throwing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.PostExecData;

class PostExecFileActionTest {

	@TempDir
	Path dir;

	@Test
	void deletesTheFileAfterTheCommandAndPassesTheOutcomeOn() throws Exception {
		File input = Files.createFile(dir.resolve("tool-input.txt")).toFile();
		PostExecData[] got = new PostExecData[1];
		PostExecData data = new PostExecData(3, false, true);

		new PostExecFileAction(input, "tool input", d -> got[0] = d).onPostExec(data);

		assertFalse(input.exists());
		// The next listener receives the very object passed in, not a copy.
		assertSame(data, got[0]);
	}

	@Test
	void withoutAFileOnlyPassesOn() {
		boolean[] called = new boolean[1];
		new PostExecFileAction(null, "none", d -> called[0] = true).onPostExec(new PostExecData(0, false, false));
		assertTrue(called[0]);
		// the last of a chain has no next listener
		new PostExecFileAction(null, "none", null).onPostExec(new PostExecData(0, true, false));
	}
}
