package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ProcessBooleanRunner {
	private ProcessBooleanRunner() {
	}
	public static boolean[] collectBooleans(Component parent, List<String> dataFiles, Settings settings, Project project,
			List<String> expressions, boolean vertical) {
		boolean[] result = new boolean[expressions.size()];
		settings.setLevel(3);
		if (!settings.prepare(parent))
			return result;
		File conf = new File(ProjectPaths.getConfDir(), strings[2]);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < expressions.size(); i++) {
			if (i > 0)
				sb.append('\n');
			String e = expressions.get(i);
			sb.append(e);
		}
		File infile;
		try {
			infile = File.createTempFile(strings[9], strings[6]);
			infile.deleteOnExit();
			if (!FileUtils.writeText(infile, StandardCharsets.UTF_8, false, sb.toString(), false, true, parent)) {
				FileUtils.deleteFile(infile, strings[8]);
				return result;
			}
		} catch (IOException ex2) {
			return result;
		}
		File outfile;
		try {
			outfile = File.createTempFile(strings[14], strings[0]);
			outfile.deleteOnExit();
		} catch (IOException ex) {
			FileUtils.deleteFile(infile, strings[10]);
			return result;
		}
		String command = strings[3];
		String fileArgs = "" + infile + strings[1] + outfile + "";
		String scriptPath = "";
		String dataSourceName = strings[7];
		String extraOpts = "";
		String projectPath = settings.getString(55);
		// Without a project the first data file is used as the source
		if ((projectPath == null || projectPath.length() == 0) && dataFiles.size() >= 1)
			dataSourceName = dataFiles.get(0);
		String preScript = settings.getString(50);
		String postScript = settings.getString(51);
		StringBuilder parms = new StringBuilder();
		parms.append(settings.getString(54));
		parms.append(strings[11]);
		parms.append(ProjectPaths.getConfDir().getAbsolutePath());
		parms.append(File.pathSeparator);
		for (String df : dataFiles) {
			parms.append(df);
			parms.append(File.pathSeparator);
		}
		parms.append("\n");
		parms.append(strings[12]);
		String jvmOpt = settings.getOption(91);
		String fileOpts = settings.getOption(92);
		ExitStatus es = CommandRunner.getInstance().run(command, strings[5], strings[15], null, jvmOpt, fileOpts,
				fileArgs, scriptPath, conf.getAbsolutePath(), "", parent, dataSourceName, "",
				BuildSupport.toProjectName(projectPath), extraOpts, "", "", null, preScript, postScript,
				parms.toString(), 213, null, null, 23, null, null, Charset.defaultCharset(), project, null, false);

		if (es != ExitStatus.SUCCESS)
			Workbench.getInstance().reportFailure();
		FileUtils.deleteFile(infile, strings[4]);
		CharSequenceBuffer results = FileUtils.readFile(outfile, StandardCharsets.US_ASCII);
		FileUtils.deleteFile(outfile, strings[13]);
		if (results.getLength() == 0)
			return result;
		// Each '1' in the output marks the matching expression as true
		char[] ca = results.getChars();
		int cl = results.getLength();
		for (int i = 0; i < result.length && i < cl; i++)
			result[i] = ca[i] == '1';
		return result;
	}

	private static final String[] strings;
	// Decodes the string table from two encoded blobs, each with its own key
	static {
		String[] decodedStrings = new String[16];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char partLength = '\u0003';
		int pos = -1;
		int key = 18;
		boolean secondBlob = false;
		while (true) {
			pos++;
			String s = blob.substring(pos, pos + partLength);
			decodedStrings[count++] = decodeString(key, toChars(s));

			if ((pos += partLength) < blobLength) {
				partLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob)
				break;
			blob = "";
			blobLength = "".length();
			partLength = '\u0006';
			pos = -1;
			key = 60;
			secondBlob = true;
		}
		strings = decodedStrings;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x74;
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		char[] decoded = chars;
		for (int i = 0; decoded.length > i; i++)
			decoded[i] ^= key ^ (i % 7 == 0 ? 78 : i % 7 == 1 ? 100 : i % 7 == 2 ? 38 : i % 7 == 3 ? 32 : i % 7 == 4 ? 25 : i % 7 == 5 ? 52 : 116);
		return new String(decoded).intern();
	}
}
