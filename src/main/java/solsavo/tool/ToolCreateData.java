package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

/** The services the program offers to a tool plug-in (given to its constructor). */
public interface ToolCreateData {

	/** Reloads the file into its open editor, if it is open. */
	void autoCSD(File file);

	/** Writes the contents to a new temporary file; null (after telling the user) on failure. */
	File createTmpFile(Component parent, String prefix, String suffix, String contents, Charset charset,
			String errorTitle);

	/** Opens the file in the program's editor. */
	void editFile(File file);

	/** The text the class stored under the key, or null. */
	String getData(Class<?> key, int data);

	/** Tells the program that its look has to be refreshed. */
	void guiChanged();

	/** Shows the page in the browser. */
	void openURL(URL url) throws IOException;

	/** Tells the program that the file was written. */
	void parentChanged(File file);

	void showError(Component parent, String message, String title);

	void showMessage(Component parent, String message, String title);

	/** Asks the question; the answer given, or null. */
	String showQuestion(Component parent, String title, String message, String questionKey,
			String internalDefault);

	/** Stores text for the class under the key, for getData. */
	void storeData(Class<?> key, int data, String value);

	/** Writes the text to the file; null on success, else the error message. */
	String writeFile(File target, Charset charset, boolean append, String text);
}
