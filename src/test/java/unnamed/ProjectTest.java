/*
 * Tests Project files in a temporary directory. Opening reads a properties-style file whose
 * relative paths resolve against the file's own directory, and repeated opens of one file return
 * one object. Entries added and a property set are written out by rename, and a copy of that file
 * is read back. The second test collects the class files compiled into the output directory that
 * "dir.102" names, for one source or for the whole project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTest {

	@TempDir
	Path dir;

	@Test
	void savedProjectLoadsBackThroughItsFile() throws Exception {
		File file = dir.resolve("demo" + Project.getExtension()).toFile();
		// "out" and "src/Main.java" are relative. The checks below show they resolve against the
		// directory of the project file.
		Files.write(file.toPath(), "dir.102=out\nmain=src/Main.java\n".getBytes());
		Project p = Project.open(file);
		// A second open of the same file gives the same Project object.
		assertSame(p, Project.open(file));
		// The name is the file name without the extension.
		assertEquals("demo", p.getName());
		File src = Files.createDirectories(dir.resolve("src")).toFile();
		File lib = dir.resolve("lib.jar").toFile();
		p.addFile(src, false, false);
		p.addFile(lib, false, false);
		p.setProperty("mainClass", "Main");
		File renamed = dir.resolve("other" + Project.getExtension()).toFile();
		// The copy below reads the renamed file, so rename has written the project there.
		assertTrue(p.rename(renamed, null));

		// a fresh read of the written file: entries, directories and settings come back
		Files.write(dir.resolve("copy" + Project.getExtension()), Files.readAllBytes(renamed.toPath()));
		Project q = Project.open(dir.resolve("copy" + Project.getExtension()).toFile());
		// The same addFile call filed the directory under SOURCE_DIR and the jar under LIBRARY, so
		// the kind follows the file.
		assertEquals(Set.of(src.getAbsoluteFile()), q.getFilesOfKind(Project.SOURCE_DIR));
		assertEquals(Set.of(lib.getAbsoluteFile()), q.getFilesOfKind(Project.LIBRARY));
		assertEquals("Main", q.getProperty("mainClass"));
		assertEquals(dir.resolve("out").toFile().getAbsoluteFile(), q.getDirectory(102));
		assertEquals(dir.resolve("src/Main.java").toFile().getAbsoluteFile(), q.getRootFile());
		// isUnder holds for a path below a source directory even though no such file exists.
		assertTrue(q.isUnder(new File(src, "a/B.java")));
		assertTrue(Project.projectsOf(new File(src, "a/B.java")).contains(q));
		assertFalse(q.isUnder(dir.resolve("elsewhere").toFile()));
		// A missing project file gives null rather than an empty project.
		assertNull(Project.open(dir.resolve("missing" + Project.getExtension()).toFile()));
	}

	@Test
	void collectsTheClassesCompiledFromASourceButNotTests() throws Exception {
		Path out = Files.createDirectories(dir.resolve("out/a"));
		// "B$1.class" belongs to B, "BC.class" only shares its prefix, and "BTest.class" is a test
		// class.
		for (String n : new String[] { "B.class", "B$1.class", "BC.class", "BTest.class" }) {
			Files.createFile(out.resolve(n));
		}
		File file = dir.resolve("p" + Project.getExtension()).toFile();
		Files.write(file.toPath(), "dir.102=out\n".getBytes());
		Project p = Project.open(file);
		Path src = Files.createDirectories(dir.resolve("src/a")).resolve("B.java");
		Files.write(src, "package a;\nclass B {}\n".getBytes());

		List<File> fromSource = new ArrayList<>();
		Project.collectClassFiles(src.toFile(), false, false, fromSource, new Object[2], p);
		// For B.java, only B and its inner class B$1 are collected; BC and BTest are left out.
		assertEquals(Set.of(out.resolve("B.class").toFile(), out.resolve("B$1.class").toFile()), Set.copyOf(fromSource));

		List<File> all = new ArrayList<>();
		Object[] counts = new Object[2];
		// Given the project file, the whole output tree counts: B, B$1 and BC, with BTest left
		// out. That makes 3 files, and counts[0] holds 3 as well.
		Project.collectClassFiles(file, false, false, all, counts, null);
		assertEquals(3, all.size());
		assertEquals(3, counts[0]);
	}
}
