/*
 * Exercises BuildSupport end to end in a JUnit temp directory: compiling and running a one-class
 * program, the build check before a run of a project, launching under JDI, and opening the source
 * in a window. source writes Hello.java into the temp directory, and HELLO prints "hello "
 * followed by its arguments joined by commas. The GUI tests build the Workbench on the event
 * thread through invokeAndWait and dispose it in a finally block, so its window is gone even when
 * an assertion fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildSupportTest {

	@TempDir
	Path dir;

	private File source(String text) throws Exception {
		Path p = dir.resolve("Hello.java");
		Files.write(p, text.getBytes(StandardCharsets.UTF_8));
		return p.toFile();
	}

	/**
	 * The output shows the argument splitting directly: "x y" becomes "hello x,y" and no arguments
	 * give "hello ".
	 */
	private static final String HELLO = "public class Hello { public static void main(String[] a) {"
			+ " System.out.println(\"hello \" + String.join(\",\", a)); } }";

	@Test
	void compilesAndRunsAJavaFile() throws Exception {
		File src = source(HELLO);
		// The argument text "x y" is expected to arrive as two arguments, which join to "x,y".
		RunResult run = BuildSupport.run(src.getPath(), "Hello", 3, 60, StandardCharsets.UTF_8, null, null, null,
				"x y", null, null, EnumSet.noneOf(BuildFlag.class));
		assertNotNull(run);
		assertEquals(0, run.waitFor());
		assertEquals("hello x,y\n", run.getOutput());
		// the class file is there now: run it directly
		RunResult again = BuildSupport.run(new File(dir.toFile(), "Hello.class").getPath(), "Hello", 3, 60, null,
				null, null, null, "", null, null, EnumSet.noneOf(BuildFlag.class));
		assertEquals(0, again.waitFor());
		assertEquals("hello \n", again.getOutput());
	}

	@Test
	void beforeARunTheProjectIsBuiltWhenItsClassesAreOlderThanItsSources() throws Exception {
		source(HELLO);
		// The project file takes its extension from Project.getExtension(), and its entry names
		// the source relative to the project directory.
		File file = dir.resolve("hello" + Project.getExtension()).toFile();
		Files.write(file.toPath(), "entry.0=Hello.java\n".getBytes(StandardCharsets.UTF_8));
		// No class file exists yet, so a true result together with Hello.class on disk shows that
		// the check built the project.
		assertTrue(BuildSupport.checkBeforeRun(3, Project.open(file), null, "Run", null, null));
		assertTrue(new File(dir.toFile(), "Hello.class").isFile());
	}

	@Test
	void debugStartsTheJvmSuspendedAndAttachesThroughJdi() throws Exception {
		File src = source(HELLO);
		RunResult run = BuildSupport.debug(src.getPath(), "Hello", 3, 60, null, null, null, null, "d", null, null,
				EnumSet.noneOf(BuildFlag.class));
		assertNotNull(run);
		assertNotNull(run.getVirtualMachine().allThreads());
		// The JVM starts suspended, so the test must resume it before waitFor; otherwise the
		// program never gets to print.
		run.getVirtualMachine().resume();
		assertEquals(0, run.waitFor());
		assertEquals("hello d\n", run.getOutput());
	}

	@Test
	void openShowsTheFileInItsSourceWindowWithTheRangeSelected() throws Exception {
		File src = source(HELLO);
		String[] seen = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				BuildSupport window = BuildSupport.open(src.getPath(), 1, 0, workbench, 8, 5);
				seen[0] = window.editor.getSelectedText();
				// The title is read only when the opened window is the current ViewerFrame, so a
				// null here means some other frame became current.
				seen[1] = ViewerFrame.getCurrent() == window ? window.frame.getTitle() : null;
			} finally {
				workbench.dispose();
			}
		});
		assertEquals("class", seen[0]);
		assertEquals("Hello.java", seen[1]);
	}

	@Test
	void movingTheFocusOnFromTheTextStopsAtTheRunControls() throws Exception {
		File src = source(HELLO);
		BuildSupport[] window = new BuildSupport[1];
		SwingUtilities.invokeAndWait(() -> {
			// The Workbench is made visible so it can hold the focus; open then uses
			// Workbench.getInstance(), which is expected to be this new one.
			new Workbench().setVisible(true);
			window[0] = BuildSupport.open(src.getPath(), 1, 0, Workbench.getInstance(), 1, 0);
		});
		try {
			assertSame(window[0].editor, waitForFocusOwner(window[0].editor));
			// Moving the focus forward (true) from the editor is expected to land on the item
			// combo.
			SwingUtilities.invokeAndWait(() -> window[0].host.transferFocus(window[0].editor, true));
			assertSame(window[0].itemCombo, waitForFocusOwner(window[0].itemCombo));
		} finally {
			SwingUtilities.invokeAndWait(() -> Workbench.getInstance().dispose());
		}
	}

	/**
	 * Focus changes arrive asynchronously, so this polls every 50 ms for up to 5 s. It then waits
	 * 200 ms more and reads again, which catches a focus that reached wanted but moved on. The
	 * final owner is returned even on timeout, so assertSame reports what actually had the focus.
	 */
	private static Component waitForFocusOwner(Component wanted) throws Exception {
		Component[] owner = new Component[1];
		long end = System.currentTimeMillis() + 5000;
		do {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> owner[0] = Workbench.getInstance().getFocusOwner());
		} while (owner[0] != wanted && System.currentTimeMillis() < end);
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> owner[0] = Workbench.getInstance().getFocusOwner());
		return owner[0];
	}
}
