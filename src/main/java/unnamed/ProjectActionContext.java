package unnamed;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.DateTestType;
import solsavo.tool.DirType;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.LocData;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecAction;

public class ProjectActionContext implements ActionContext, Conditions, ProjectAware {

	private FileData activeFile;
	private List<FileData> projectFiles, projectTestFiles;
	private List<File> activeClassFiles, classAndJarFiles;
	private Project project;
	private int tabSize;
	private Charset charset;
	private Frame dialogParent;

	private static final String[] messages;

	// Decodes the message table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\t';
		int pos = -1;
		outer: while (true) {
			int key = 62;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decryptString(key, xorChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						messages = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0004';
						pos = -1;
						break;
				}
				key = 80;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public ProjectActionContext(FileData activeFile, List<FileData> projectFiles, List<FileData> projectTestFiles, Project project,
								Frame dialogParent, int tabSize, Charset charset) {
		this.activeFile = activeFile;
		this.projectFiles = projectFiles==null?null:Collections.unmodifiableList(projectFiles);
		this.projectTestFiles = projectTestFiles==null?null:Collections.unmodifiableList(projectTestFiles);
		this.project = project;
		this.dialogParent = dialogParent;
		this.tabSize = tabSize;
		this.charset = charset;
	}


	@Override
	public boolean checkDates(DateTestType type, String message, Collection<? extends File> src, Collection<? extends File> dest) {
		return BuildSupport.isBuildNeeded(null, "", false, src, dest, project, false, false,
										  type==DateTestType.SOURCES, type==DateTestType.STRICT);
	}

	@Override
	public boolean checkDates(String commandName) {
		return CommandRunner.isOutdated(commandName, project);
	}

	@Override
	public boolean checkFutureDates(String message, Collection<? extends File> files, String type) {
		return BuildSupport.checkFutureDates(files, type, null);
	}

	@Override
	public boolean compileProject(PostExecAction action, String toolName) {
		if (project==null) return true;

		if (BuildSupport.isBuildRequired() &&
			BuildSupport.isBuildEnabled(false) == false) {
			Dialogs.showWarning(dialogParent, messages[1]);
			return false;
		}

		PostExecListener pe = (data) -> {
			action.execute(this, data);
		};

		return BuildSupport.runBuild(3, project, null, toolName, dialogParent, pe);
	}

	@Override
	public void executeCommand(String cmd, ExecType type, String defaultWorkDir, String message, String inStr, String toolName, Highlightable highlightable, PostExecAction action, OutputListener outputListener, String message2, DateTestType order, Collection<? extends File> src, Collection<? extends File> dest) {
		PostExecListener pe = null;
		if (action != null) pe = (data) -> action.execute(this, data);
		String path = null;
		FileData fd = getActiveFile();
		if (fd != null) path = fd.getFile().getAbsolutePath();
		CommandRunner.execute(cmd, type, defaultWorkDir, inStr, toolName, path, message, (HighlightableToggle)highlightable, null, project, pe, outputListener, message2, order, src, dest);
	}

	@Override
	public List<File> getActiveClassFiles() {
		if (activeClassFiles != null) return activeClassFiles;

		ArrayList<File> activeClassFiles = new ArrayList<>();

		if (activeFile != null)
			Project.collectClassFiles(activeFile.getFile(), false, false,
									  activeClassFiles, new Object[2], getProject());

		this.activeClassFiles = Collections.unmodifiableList(activeClassFiles);

		return this.activeClassFiles;
	}


	@Override
	public FileData getActiveFile() {
		return activeFile;
	}

	@Override
	public Charset getCharset() {
		return charset;
	}

	@Override
	public Frame getDialogParent() {
		return dialogParent;
	}

	@Override
	public LocData getLocationData() {
		return new ProjectLocData(project);
	}

	@Override
	public Project getProject() {
		return project;
	}


	@Override
	public List<File> getProjectClassAndJarFiles() {
		if (classAndJarFiles != null) return classAndJarFiles;

		Project project = getProject();

		if (project!=null) {
			classAndJarFiles = Collections.unmodifiableList(project.getClassAndJarFiles());
		}
		if (classAndJarFiles==null)
			classAndJarFiles = Collections.unmodifiableList(new ArrayList<>());

		return classAndJarFiles;
	}

	@Override
	public File getProjectDir(DirType dir, boolean findDefault) {
		int type;

		if (project != null) {
			// directory ids understood by Project
			switch (dir) {
			case SRC: type = 94; break;
			case CLASSES: type = 95; break;
			case TMP: type = 96; break;
			case DOC: type = 97; break;
			case RES: type = 98; break;
			case TEST: type = 99; break;
			case BIN: type = 100; break;
			case HELP: type = 101; break;
			default: throw new InternalError(messages[4]);
			}

			File dirFile;

			if (findDefault)
				dirFile = project.getDirectory(type);
			else
				dirFile = project.findDirectory(type);

			if (dirFile != null) return dirFile;
		}

		if (!findDefault) return null;

		if (activeFile==null) return null;

		FileData activeFile2 = activeFile;

		if(activeFile2.hasLanguage(messages[3])) {
			String rootPath = SourceFileUtils.getRootPath(activeFile2.getFile(), charset);
			if (rootPath != null) return new File(rootPath);
		}

		return activeFile2.getFile().getParentFile();
	}

	@Override
	public List<FileData> getProjectFiles() {
		return projectFiles;
	}

	@Override
	public List<FileData> getProjectTestFiles() {
		return projectTestFiles;
	}

	@Override
	public int getTabSize() {
		return tabSize;
	}

	@Override
	public String getTitle() {
		if(project!=null) {
			return messages[0] + project.getName();
		}
		if(activeFile!=null)
			return messages[2] + activeFile.getFile().getName();
		return "";
	}

	@Override
	public boolean isInProject() {
		return project != null;
	}

	@Override
	public boolean prepareExec(ExecType type, String files) {
		return CommandRunner.prepare(type, files);
	}

	private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 20;
        }
        return chars;
    }

    private static String decryptString(int key, char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            int i7 = i % 7;
            char k;
            if (i7 == 0) {
                k = 0x1c;
            } else if (i7 == 1) {
                k = 'B';
            } else if (i7 == 2) {
                k = '|';
            } else if (i7 == 3) {
                k = 'F';
            } else if (i7 == 4) {
                k = 0x01;
            } else if (i7 == 5) {
                k = 'L';
            } else {
                k = 0x14;
            }
            chars[i] ^= k ^ key;
        }

        return new String(chars).intern();
    }
}
