/*
 * Drives a Workbench on the event dispatch thread through opening, saving as and reopening files
 * in a temporary folder. Values are copied out of the lambdas and asserted afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkbenchFilesTest {

	@TempDir
	Path dir;

	@Test
	void aFileChosenInTheOpenDialogShowsItsText() throws Exception {
		File file = Files.writeString(dir.resolve("a.txt"), "one\ntwo\n").toFile();
		// Arrays carry results out of the event-thread lambda, whose captured locals must be
		// effectively final.
		String[] seen = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				FileChooser picker = workbench.showOpenDialog();
				picker.setSelectedFile(file);
				picker.approveSelection();
				seen[0] = workbench.lineView.textArea.getText();
				// Approving a file is expected to close the dialog as well as load the text.
				seen[1] = String.valueOf(picker.getDialog().isVisible());
			} finally {
				workbench.dispose();
			}
		});
		assertEquals("one\ntwo\n", seen[0]);
		assertEquals("false", seen[1]);
	}

	@Test
	void saveAsWritesTheEditedTextToTheChosenFileAndShowsIt() throws Exception {
		File file = Files.writeString(dir.resolve("a.txt"), "one\ntwo\n").toFile();
		File copy = dir.resolve("b.txt").toFile();
		String[] seen = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				assertTrue(workbench.openFile(file, workbench, true, true, false, false, true));
				// Offset 4 is the "t" just after "one\n", so replacing offsets 4 to 5 gives
				// "one\nXwo\n".
				workbench.lineView.textArea.replaceRange("X", 4, 5);
				FileChooser picker = workbench.showSaveDialog();
				picker.setSelectedFile(copy);
				picker.approveSelection();
				seen[0] = workbench.lineView.file.getName();
			} finally {
				workbench.dispose();
			}
		});
		assertEquals("one\nXwo\n", Files.readString(copy.toPath()));
		// The original file must keep its text, so the edit went only to the copy.
		assertEquals("one\ntwo\n", Files.readString(file.toPath()));
		// The view must now point at the chosen copy rather than the first file.
		assertEquals("b.txt", seen[0]);
	}

	@Test
	void openingAnOpenFileAgainKeepsItsUnsavedEdits() throws Exception {
		File file = Files.writeString(dir.resolve("a.txt"), "one\n").toFile();
		String[] seen = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				assertTrue(workbench.openFile(file, workbench, true, true, false, false, true));
				workbench.lineView.textArea.setText("edited\n");
				// as a click in the open files or the recent files list does
				assertTrue(workbench.openFile(file, workbench, true, true, true, true, false));
				seen[0] = workbench.lineView.textArea.getText();
			} finally {
				workbench.dispose();
			}
		});
		assertEquals("edited\n", seen[0]);
	}

	@Test
	void saveAsWithNoFileShownOpensNoDialog() throws Exception {
		boolean[] none = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				// With no file shown there is nothing to save, so no dialog is returned.
				none[0] = workbench.showSaveDialog() == null;
			} finally {
				workbench.dispose();
			}
		});
		assertTrue(none[0]);
		// An empty temporary folder proves nothing was written.
		assertFalse(Files.list(dir).findAny().isPresent());
	}
}
