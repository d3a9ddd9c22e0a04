package unnamed;

import java.io.File;

/**
 * Where to look for the result of a tool that converts files: the file the tool writes (checkFile)
 * and, when that file is of the source kind (name ending in sourceSpec) while targetSpec names
 * another kind, the converted file to show instead (outputFile).
 */
public class FallbackOutput {

	final File checkFile;
	final String sourceSpec;
	final String targetSpec;
	final File outputFile;

	public FallbackOutput(File checkFile, String sourceSpec, String targetSpec, File outputFile) {
		this.checkFile = checkFile;
		this.sourceSpec = sourceSpec;
		this.targetSpec = targetSpec;
		this.outputFile = outputFile;
	}
}
