package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the user's tool settings file (tools.cfg in the configuration directory). */
final class ConfigReader {

	private ConfigReader() {
	}

	/** The text of the file, its line ends and surrounding blanks trimmed. */
	static String read() throws IOException {
		File file = new File(ProjectPaths.getConfDir(), "tools.cfg");
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
	}
}
