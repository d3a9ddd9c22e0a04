/*
 * Drives DebugSession against real programs that BuildSupport compiles and launches suspended
 * under JDI. debug writes LOOP to the temp directory, starts it, wraps the VirtualMachine and the
 * RunResult in a session, and adds a listener that puts "suspend" or "done" into states. await
 * takes the next state with a 30-second limit. Each suspension adds one entry, so every start or
 * step must be matched by one await, or later awaits read stale states. end terminates any session
 * still running, so no debuggee JVM outlives its test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.jdi.IntegerValue;

/** Debugs a small program that BuildSupport starts: breakpoints, steps, values, threads and the end. */
class DebugSessionTest {
	/**
	 * The trailing numbers are the source line numbers that breakpoints and line() refer to; the
	 * loop adds 0, 1 and 4, so the program prints 5.
	 */
	private static final String LOOP = "public class Loop {\n" // 1
			+ "  static int total;\n" // 2
			+ "  public static void main(String[] a) {\n" // 3
			+ "    int[] squares = new int[3];\n" // 4
			+ "    for (int i = 0; i < 3; i++) {\n" // 5
			+ "      squares[i] = i * i;\n" // 6
			+ "      total += squares[i];\n" // 7
			+ "    }\n" // 8
			+ "    System.out.println(total);\n" // 9
			+ "  }\n" // 10
			+ "}\n";

	@TempDir
	Path dir;

	/**
	 * Set by debug or directly by a test, and read by end to stop a debuggee that is still
	 * running.
	 */
	private DebugSession session;
	/**
	 * A blocking queue lets the test thread wait for states that the listener adds as events
	 * arrive.
	 */
	private final BlockingQueue<String> states = new LinkedBlockingQueue<>();

	@AfterEach
	void end() {
		if (session != null && session.isRunning()) {
			session.terminate();
		}
	}

	private DebugSession debug() throws Exception {
		Path source = dir.resolve("Loop.java");
		Files.write(source, LOOP.getBytes(StandardCharsets.UTF_8));
		RunResult run = BuildSupport.debug(source.toString(), "Loop", 3, 60, null, null, null, null, "", null, null,
				EnumSet.noneOf(BuildFlag.class));
		assertNotNull(run);
		session = new DebugSession(run.getVirtualMachine(), run);
		session.addStateListener(new StateAdapter() {
			@Override
			public void onSuspend(DebugEvent event) {
				states.add("suspend");
			}

			@Override
			public void onDebugDone(DebugEvent event) {
				states.add("done");
			}
		});
		return session;
	}

	private void await(String state) throws InterruptedException {
		// poll returns null on timeout, so a missing state fails the assertion after 30 s instead
		// of hanging the test.
		assertEquals(state, states.poll(30, TimeUnit.SECONDS));
	}

	private int line() {
		// The line of whichever frame is selected, which a step from a chosen frame changes.
		return session.getSelectedFrame().location().lineNumber();
	}

	@Test
	void stopsAtABreakpointStepsAndRunsToTheEnd() throws Exception {
		debug().toggleBreakpoint("Loop", 7);
		assertEquals(Arrays.asList("Loop:7"), session.getBreakpoints());
		session.start();
		await("suspend");
		assertEquals(7, line());
		assertEquals(0, ((IntegerValue) session.evaluate("i")).value());
		// describe is expected to render an array as its element type and length.
		assertEquals("int[3]", DebugSession.describe(session.evaluate("squares")));
		assertEquals(3, ((IntegerValue) session.evaluate("squares.length")).value());

		session.execute(DebugSession.STEP_OVER, null, null, 0, 0, 0, null);
		await("suspend");
		assertEquals(5, line());
		// the breakpoint stops the next round: i is 1 there
		session.execute(DebugSession.RESUME, null, null, 0, 0, 0, null);
		await("suspend");
		assertEquals(1, ((IntegerValue) session.evaluate("i")).value());
		assertEquals(1, ((IntegerValue) session.evaluate("squares[1]")).value());
		session.execute(DebugSession.STEP_OVER, null, null, 0, 0, 0, null);
		await("suspend");
		assertEquals(1, ((IntegerValue) session.evaluate("Loop.total")).value());

		session.toggleBreakpoint("Loop", 7);
		// Toggling the same line a second time removes the breakpoint.
		assertTrue(session.getBreakpoints().isEmpty());
		session.execute(DebugSession.RESUME, null, null, 0, 0, 0, null);
		// With no breakpoint left, the program runs to the end and the listener reports "done"
		// instead of a suspension.
		await("done");
		assertFalse(session.isRunning());
		assertEquals("5\n", session.run().getOutput());
	}

	@Test
	void theViewsShowTheStoppedThread() throws Exception {
		debug().toggleBreakpoint("Loop", 6);
		session.start();
		await("suspend");
		NativeLocation main = (NativeLocation) session.getSelectedLocation();
		assertEquals("main", main.getThread().name());
		assertFalse(main.isIdle());
		// Frame 0 of the stopped main thread is at the breakpoint line.
		assertEquals(6, main.getContext().getFrameLocation(0).lineNumber());

		DebugTreeView tree = new DebugTreeView(false, true, true, "variables");
		BreakpointPanel breakpoints = new BreakpointPanel();
		SourcePane source = new SourcePane();
		CallStackPanel stack = new CallStackPanel();
		// The views are Swing components, so they are attached to the session on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			stack.setSession(session);
			tree.setSession(session);
			breakpoints.setSession(session);
			source.setSession(session);
		});
		TreeModel model = tree.getModel();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
			shown.append(model.getChild(model.getRoot(), i)).append(';');
		}
		// The root's children are expected to be args, squares and i in that order; the program
		// got no arguments, so a is an empty String array.
		assertEquals("a = java.lang.String[0];squares = int[3];i = 0;", shown.toString());
		assertEquals("Loop:6", breakpoints.getModel().getElementAt(0));
		assertEquals("Loop.main (Loop.java:6)", stack.getModel().getElementAt(0));
		assertTrue(source.getText().startsWith("public class Loop"));
		assertEquals(source.getLineStartOffset(5), source.getCaretPosition());
	}

	@Test
	void withNoDebuggerPanelTheWorkbenchRunsTheProgramAndLetsTheSessionGo() throws Exception {
		Path source = dir.resolve("Loop.java");
		Files.write(source, LOOP.getBytes(StandardCharsets.UTF_8));
		RunResult run = BuildSupport.debug(source.toString(), "Loop", 3, 60, null, null, null, null, "", null, null,
				EnumSet.noneOf(BuildFlag.class));
		Workbench[] workbench = new Workbench[1];
		SwingUtilities.invokeAndWait(() -> {
			// An existing Workbench from an earlier test is reused; only if there is none is a new
			// one created.
			workbench[0] = Workbench.getInstance() != null ? Workbench.getInstance() : new Workbench();
			workbench[0].startDebugging(run);
		});
		session = workbench[0].getSession();
		assertNotNull(session);
		assertEquals(0, run.waitFor());
		// Polls up to 100 times, 50 ms apart; the empty invokeAndWait lets pending event-thread
		// work finish, so the Workbench can clear its session.
		for (int i = 0; i < 100 && workbench[0].getSession() != null; i++) {
			SwingUtilities.invokeAndWait(() -> { });
			Thread.sleep(50);
		}
		assertEquals(null, workbench[0].getSession());
		assertEquals("5\n", run.getOutput());
	}

	@Test
	void theSourceOfAStoppedClassIsShownAtTheLine() throws Exception {
		debug().toggleBreakpoint("Loop", 7);
		session.start();
		await("suspend");
		Workbench[] workbench = new Workbench[1];
		SwingUtilities.invokeAndWait(() -> workbench[0] = Workbench.getInstance() != null ? Workbench.getInstance() : new Workbench());
		// openSource shows the file asynchronously, so the loop below waits up to about 2 s for
		// the line view to show Loop.java.
		session.openSource("Loop", 7);
		String[] shown = new String[2];
		for (int i = 0; i < 100 && shown[1] == null; i++) {
			Thread.sleep(20);
			SwingUtilities.invokeAndWait(() -> {
				Workbench.FileView view = workbench[0].lineView;
				if (view != null && view.file.getName().equals("Loop.java")) {
					shown[0] = view.getTitle();
					shown[1] = view.textArea.getSelectedText();
				}
			});
		}
		assertEquals("Loop.java", shown[0]);
		assertEquals("      total += squares[i];\n", shown[1]);
	}

	@Test
	void aLineEnteredForTheProgramReachesItsInput() throws Exception {
		Path source = Files.writeString(dir.resolve("Echo.java"), "public class Echo {\n"
				+ "  public static void main(String[] a) throws Exception {\n"
				+ "    System.out.println(new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine());\n"
				+ "  }\n}\n");
		RunResult run = BuildSupport.debug(source.toString(), "Echo", 3, 60, null, null, null, null, "", null, null,
				EnumSet.noneOf(BuildFlag.class));
		session = new DebugSession(run.getVirtualMachine(), run);
		session.start();
		BlockingQueue<String> answers = new LinkedBlockingQueue<>();
		// The line "hello" goes to the program's standard input, and the answer is expected to be
		// null; String.valueOf turns it into "null" because LinkedBlockingQueue does not accept
		// null elements.
		session.request(null, "hello", answer -> answers.add(String.valueOf(answer)));
		assertEquals("null", answers.poll(30, TimeUnit.SECONDS));
		assertEquals(0, run.waitFor());
		assertEquals("hello\n", run.getOutput());
	}

	@Test
	void aBreakpointInANestedClassStopsAndAStepFromTheCallerFrameLeavesIt() throws Exception {
		Path source = Files.writeString(dir.resolve("Outer.java"), "public class Outer {\n" // 1
				+ "  static class Inner {\n" // 2
				+ "    static int twice(int x) {\n" // 3
				+ "      return x * 2;\n" // 4
				+ "    }\n" // 5
				+ "  }\n" // 6
				+ "  public static void main(String[] a) {\n" // 7
				+ "    System.out.println(Inner.twice(2));\n" // 8
				+ "  }\n" // 9
				+ "}\n");
		RunResult run = BuildSupport.debug(source.toString(), "Outer", 3, 60, null, null, null, null, "", null, null,
				EnumSet.noneOf(BuildFlag.class));
		session = new DebugSession(run.getVirtualMachine(), run);
		session.addStateListener(new StateAdapter() {
			@Override
			public void onSuspend(DebugEvent event) {
				states.add("suspend");
			}
		});
		session.toggleBreakpoint("Outer", 4);
		session.start();
		await("suspend");
		assertEquals(4, line());
		// a step over with main's frame (1) selected goes on in main, past its call
		session.execute(DebugSession.STEP_OVER, null, null, 1, 0, 0, null);
		await("suspend");
		assertEquals(9, line());
	}

	@Test
	void namesThatAreNotThereAreReported() throws Exception {
		debug().toggleBreakpoint("Loop", 6);
		session.start();
		await("suspend");
		// An unknown name, an index past the three-element array, and a field access on an int are
		// each expected to throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> session.evaluate("nothing"));
		assertThrows(IllegalArgumentException.class, () -> session.evaluate("squares[7]"));
		assertThrows(IllegalArgumentException.class, () -> session.evaluate("i.x"));
	}
}
