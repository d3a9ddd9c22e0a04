/*
 * Runs shell commands through the CommandRunner singleton in a temp directory, so the tests need
 * sh on the path. run fills the long argument list with empty strings and nulls. It passes only
 * the working directory, the input text, the pre and post commands, and a callback that stores the
 * PostExecData in seen[0].
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.PostExecData;

class CommandRunnerTest {

	@TempDir
	Path dir;

	private ExitStatus run(String pre, String command, String post, String input, PostExecData[] seen) {
		// Arguments are matched by position; only the directory, input, pre, post and the callback
		// vary between tests.
		return CommandRunner.getInstance().run(command, "test", "", null, "", "", "", "", "", "", null,
				dir.toString(), "", "", "", "", "", input, pre, post, "", 0, d -> seen[0] = d, null, 10, null,
				null, StandardCharsets.UTF_8, null, null, false);
	}

	@Test
	void runsTheCommandsInTheDirectoryWithTheInput() throws Exception {
		PostExecData[] seen = new PostExecData[1];
		// Every step writes to the same out.txt, so the file's content shows the order: the pre
		// command, then the main command copying the given input through cat, then the post
		// command.
		ExitStatus status = run("sh -c \"echo before > out.txt\"", "sh -c \"cat >> out.txt\"",
				"sh -c \"echo after >> out.txt\"", "given text\n", seen);
		assertEquals(ExitStatus.SUCCESS, status);
		assertEquals("before\ngiven text\nafter\n", Files.readString(dir.resolve("out.txt")));
		assertEquals(0, seen[0].getExitValue());
	}

	@Test
	void aFailingCommandStopsTheRunAndIsReported() throws Exception {
		PostExecData[] seen = new PostExecData[1];
		ExitStatus status = run("", "sh -c \"exit 3\"", "sh -c \"touch post.txt\"", "", seen);
		assertEquals(ExitStatus.FAILED, status);
		assertEquals(3, seen[0].getExitValue());
		// The command exits with 3, so the run is FAILED, the exit value 3 reaches the callback,
		// and the post command never runs, which leaves post.txt missing.
		assertEquals(false, Files.exists(dir.resolve("post.txt")));
	}
}
