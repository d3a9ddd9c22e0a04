package unnamed;

import java.io.File;

import javax.swing.JComponent;

/** What the debugger's run menu and run toolbar run: the window that shows them answers. */
public interface RunMenuCallbacks {

	/** The command line given to the program, or null. */
	String getCommandLine();

	/** The file to run. */
	File getFile();

	/** The project the file belongs to, or null. */
	Project getProject();

	/** The component that dialogs are shown over. */
	JComponent getParentComponent();

	/** The source file of the class to run, or null. */
	File getSourceFile();
}
