package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
	void aFileOpensWithItsRangeSelectedAndIsSavedAndReopenedUnderANewName() throws Exception {
		File file = Files.writeString(dir.resolve("a.txt"), "one\ntwo\nthree\n").toFile();
		File copy = dir.resolve("b.txt").toFile();
		String[] seen = new String[3];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				new DeferredFileOpenTask(workbench, file, 1, null, "UTF-8", 1, 2, 2).run();
				seen[0] = workbench.lineView.textArea.getSelectedText();
				workbench.lineView.textArea.replaceSelection("X");
				seen[1] = String.valueOf(new FileLoadCallback(workbench).confirmAndSave("a.txt", copy, false, true, true));
				seen[2] = workbench.lineView.file.getName();
			} finally {
				workbench.dispose();
			}
		});
		assertEquals("wo\nth", seen[0]);
		assertEquals("true", seen[1]);
		assertEquals("one\ntXree\n", Files.readString(copy.toPath()));
		assertEquals("b.txt", seen[2]);
	}

	@Test
	void aDismissedResultRereadsTheFileAndSelectsTheLine() throws Exception {
		File file = Files.writeString(dir.resolve("a.txt"), "one\ntwo\n").toFile();
		String[] seen = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				assertTrue(workbench.openFile(file, workbench, true, true, false, false, true));
				Files.writeString(file.toPath(), "one\nnew\nlast\n");
				new OpenResultCallback(workbench, file.getPath(), true, 1).onDismissed();
				seen[0] = workbench.lineView.textArea.getSelectedText();
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			} finally {
				workbench.dispose();
			}
		});
		assertEquals("new\n", seen[0]);
	}
}
