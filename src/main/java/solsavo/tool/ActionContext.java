package solsavo.tool;

import java.awt.Frame;
import java.io.File;
import java.util.Collection;

/** What the program gives a tool's action: the project's state, the tests, and ways to build and run. */
public interface ActionContext extends ProjectState, Conditions {

	/** Builds the project, then calls the action; false if the build can't start. */
	boolean compileProject(PostExecAction action, String toolName);

	void executeCommand(String cmd, ExecType type, String defaultWorkDir, String message, String inStr,
			String toolName, Highlightable highlightable, PostExecAction action, OutputListener outputListener, String message2,
			DateTestType order, Collection<? extends File> src, Collection<? extends File> dest);

	/** Gets ready to run a command on the files; false if it can't run. */
	boolean prepareExec(ExecType type, String files);

	Frame getDialogParent();
}
