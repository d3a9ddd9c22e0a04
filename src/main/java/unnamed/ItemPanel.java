/*
 * A two-page Swing dialog that collects project files and writes them into an archive of type JAR
 * or ZIP. Page one picks the type, a set of bit-flag options that decide which project files are
 * listed automatically, extra files the user adds, and the output path. Page two picks a main
 * class and edits a key/value table that is passed to the writer only for JAR. An ArchiveConfig
 * model holds the state that both pages share. Listeners write user edits into it, the sync
 * methods push it back into the widgets, and three boolean guard fields stop programmatic updates
 * from re-entering the listeners. buildJar validates the input, computes each file's entry name
 * through collectEntries and hands the files and names to JarWriter.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import solsavo.tool.SolsaVoDialog;

public class ItemPanel extends SolsaVoDialog {
	/**
	 * Each flag is a single bit, so any mix can be OR-ed into the model's flag int. In
	 * refreshFileList, FLAG_1 adds the primary file, FLAG_4, FLAG_2 and FLAG_64 select source
	 * files by name, FLAG_16 and FLAG_8 select library files, and FLAG_32 adds resource files.
	 * Setting FLAG_128 disables every other checkbox.
	 */
	private static final int FLAG_1 = 1, FLAG_2 = 2, FLAG_4 = 4, FLAG_8 = 8,
			FLAG_16 = 16, FLAG_32 = 32, FLAG_64 = 64, FLAG_128 = 128;

	/**
	 * Created at the end of the static block from entries of STRINGS, then handed to the two path
	 * choosers.
	 */
	private static ExtensionFileFilter jarFilter, zipFilter;

	/**
	 * Shared state for both pages: archive type, flags, user-added files, main class, properties
	 * and the output file for each type.
	 */
	ArchiveConfig model;

	/**
	 * Always stored in canonical form, because every relative path in the dialog is resolved
	 * against it.
	 */
	File rootFile;

	Project project;

	/**
	 * The initializer reads STRINGS, which the static block fills during class initialization,
	 * before any instance can exist. onOptionChange matches a clicked checkbox back to its option
	 * by label text, so the labels need to differ.
	 */
	private BuildOption[] options = { new BuildOption(FLAG_1, STRINGS[21]),
			new BuildOption(FLAG_2, STRINGS[97]),
			new BuildOption(FLAG_4, STRINGS[62]),
			new BuildOption(FLAG_8, STRINGS[74]),
			new BuildOption(FLAG_16, STRINGS[77]),
			new BuildOption(FLAG_32, STRINGS[84]),
			new BuildOption(FLAG_64, STRINGS[88]),
			new BuildOption(FLAG_128, STRINGS[53]) };

	private ButtonGroup archiveGroup;

	private JLabel hintLabel;

	/**
	 * Holds the automatically chosen files. refreshFileList rebuilds it from scratch whenever the
	 * flags or the candidate snapshots change.
	 */
	private DefaultListModel<File> fileListModel;

	/**
	 * Shows entryListModel, which lists the files the user added to the model. Its selected
	 * indices are used directly as indices into model.getFiles().
	 */
	private JList<RelativeFile> fileList;

	private ItemListModel entryListModel = new ItemListModel(this);

	private FileChooserPanel jarPath;

	private FileChooserPanel zipPath;

	private JComboBox<String> mainClassBox;

	private JTable optionTable;

	private DefaultTableModel optionTableModel;

	private CardLayout cardLayout;

	/**
	 * Null until the dialog is first shown. refreshFileList checks this field to skip building the
	 * list before any candidates have been loaded.
	 */
	private Set<File> sourceFiles;

	private Set<File> libraryFiles;

	private Set<File> resourceFiles;

	private File primaryFile;

	private JButton runButton;

	private JButton finishButton;

	private EncodingFileChooser fileChooser;

	/**
	 * Replaced by each collectEntries call: a new instance for JAR, null for ZIP. For JAR, input
	 * files whose path matches STRINGS[59] go here instead of becoming entries.
	 */
	private TempFileManager jarExtras;

	/**
	 * Set while setArchiveType selects a radio button, so that onArchiveChoice ignores the events
	 * this raises.
	 */
	private boolean archiveTypeUpdating;

	private boolean mainClassUpdating;

	private boolean optionsUpdating;

	private static final String[] STRINGS;

	/**
	 * The build order matters. runButton, hintLabel, jarPath, zipPath, fileList and every option
	 * checkbox must exist before setArchiveType runs, because it writes to all of them. That call
	 * also reaches refreshFileList, which returns early because sourceFiles is still null.
	 */
	public ItemPanel(final Window parent, File rootFile, Project project) {
		super(parent);

		this.project = project;
		this.rootFile = FileUtils.canonicalFile(rootFile);
		model = new ArchiveConfig(this);

		cardLayout = new CardLayout();
		getContentPane().setLayout(cardLayout);

		FormPanel page1 = new FormPanel();

		page1.addLabel(STRINGS[55], 1563);

		JRadioButton jarRadio = new JRadioButton(STRINGS[103], false);
		jarRadio.setActionCommand(STRINGS[48]);
		jarRadio.setName(STRINGS[24]);
		page1.add(jarRadio, 33793);

		JRadioButton zipRadio = new JRadioButton(STRINGS[63], true);
		zipRadio.setActionCommand(STRINGS[66]);
		zipRadio.setName(STRINGS[60]);
		page1.add(zipRadio, 32769);

		archiveGroup = new ButtonGroup();
		archiveGroup.add(jarRadio);
		archiveGroup.add(zipRadio);

		// applyArchivePath runs before the type changes, so the path typed into the chooser being
		// left is stored under the old type. Without this step, switching type would lose the
		// path.
		ActionListener onArchiveChoice = event -> {
			if (archiveTypeUpdating) {
				return;
			}

			String choice = event.getActionCommand();
			applyArchivePath();
			if (choice.equals(STRINGS[48])) {
				setArchiveType(ArchiveType.JAR);
			} else if (choice.equals(STRINGS[66])) {
				setArchiveType(ArchiveType.ZIP);
			}
		};

		jarRadio.addActionListener(onArchiveChoice);
		zipRadio.addActionListener(onArchiveChoice);

		page1.addLabel(STRINGS[78], 1563);

		// Finds the option whose label matches the checkbox text, then sets or clears its bit.
		// Example: flags 5 (FLAG_1|FLAG_4) with FLAG_4 unticked gives 5 & 0xFFFB = 1, and then
		// ticking FLAG_2 gives 1|2 = 3. The candidate list is then rebuilt for the new flags.
		ActionListener onOptionChange = event -> {
			JCheckBox source = (JCheckBox) event.getSource();
			String label = source.getText();

			// If no label matches, the first option is used.
			BuildOption matched = options[0];
			for (BuildOption candidate : options) {
				if (candidate.label.equals(label)) {
					matched = candidate;
					break;
				}
			}

			int current = model.getFlags();
			current = source.isSelected() ? (current | matched.flag)
					: (current & (0xFFFF - matched.flag));

			model.setFlags(current);

			refreshFileList();
		};

		Box optionBox = new Box(BoxLayout.X_AXIS);

		for (BuildOption option : options) {
			JCheckBox checkBox = new JCheckBox(option.label);
			optionBox.add(checkBox);
			checkBox.addActionListener(onOptionChange);
			// The checkbox is stored back on its option so that setArchiveType and refreshFileList
			// can set its state and enabled flag.
			option.checkBox = checkBox;
		}

		page1.add(optionBox, 35865);

		fileListModel = new DefaultListModel<File>();
		TruncatedTipList<File> candidateList = new TruncatedTipList<File>(fileListModel, STRINGS[99]);
		JScrollPane fileScroll = new JScrollPane(candidateList);
		// A zero preferred size lets the form's weights, not the list's contents, decide how big
		// the scroll pane is.
		fileScroll.setPreferredSize(new Dimension(0, 0));
		page1.add(fileScroll, 79);

		page1.addLabel(STRINGS[1], 1051);

		fileList = new TruncatedTipList<RelativeFile>(entryListModel, STRINGS[23]);
		JScrollPane entryScroll = new JScrollPane(fileList);

		page1.addSpacer(1102);
		page1.setWeight(2.0 / 7.0);
		page1.addFill(entryScroll);
		entryScroll.setPreferredSize(new Dimension(0, 0));

		// Shared by the button rows of both pages and dispatched by action command. Two commands
		// both build. STRINGS[81] moves to page two and STRINGS[91] returns to page one, restoring
		// that page's default button and focus.
		ActionListener onPageAction = event -> {
			String action = event.getActionCommand();

			if (action.equals(STRINGS[111])) {
				setVisible(false);
			} else if (action.equals(STRINGS[50])) {
				showFileChooser();
			} else if (action.equals(STRINGS[20])) {
				removeSelectedFiles();
			} else if (action.equals(STRINGS[11]) || action.equals(STRINGS[43])) {
				buildJar();
			} else if (action.equals(STRINGS[81])) {
				jarPath.hideChooser();
				goToNextStep();
			} else if (action.equals(STRINGS[91])) {
				cardLayout.previous(getContentPane());
				getRootPane().setDefaultButton(runButton);
				runButton.requestFocusInWindow();
			}
		};

		page1.addButtonBar(STRINGS[19], 1, onPageAction, 16401);

		hintLabel = page1.addLabel("", 1563);

		jarPath = new FileChooserPanel(STRINGS[96], 0,
				true, jarFilter);
		page1.add(jarPath, 2103);
		jarPath.setBaseFile(this.rootFile);

		zipPath = new FileChooserPanel(STRINGS[113], 0,
				true, zipFilter);
		page1.add(zipPath, 2103);
		zipPath.setBaseFile(this.rootFile);

		page1.setColumns(1);
		getContentPane().add(page1, STRINGS[38]);

		OffsetPanel buttonRow = page1.addButtonRow(STRINGS[71],
				null, 515, onPageAction);
		// The button with command STRINGS[15] starts out disabled.
		buttonRow.findButton(STRINGS[15]).setEnabled(false);

		runButton = buttonRow.findButton(STRINGS[35]);

		page1.finishLayout();

		FormPanel page2 = new FormPanel();

		page2.addLabel(STRINGS[65], 1563);

		mainClassBox = new AdaptiveComboBox<String>(STRINGS[42]);

		// Ignored while updateMainClassChoices repopulates the combo. Otherwise the typed or
		// selected text becomes the model's main class and is mirrored into the option table's
		// main-class row.
		ActionListener onMainClassChange = event -> {
			if (mainClassUpdating) {
				return;
			}

			model.mainClass = ComboUtil
					.getSelectedText(mainClassBox);

			syncOptionRow();
		};

		mainClassBox.addActionListener(onMainClassChange);

		page2.add(mainClassBox, 2103);

		page2.addLabel(STRINGS[90], 1562);

		// Clears every property. reloadOptionTable then puts the default entry back, and
		// syncOptionRow re-adds the row for the current main-class choice.
		page2.addButton(STRINGS[9], 16913, event -> {
			model.properties = new HashMap();
			reloadOptionTable();
			syncOptionRow();
		});

		optionTableModel = new DefaultTableModel(1, 2);

		// Only UPDATE events are handled. The addRow and removeRow calls below fire INSERT and
		// DELETE events, which fall through the first check. The optionsUpdating check skips the
		// edits that reloadOptionTable and syncOptionRow make themselves.
		optionTableModel.addTableModelListener(event -> {
			if (event.getType() != TableModelEvent.UPDATE) {
				return;
			}

			if (optionsUpdating) {
				return;
			}

			DefaultTableModel model = (DefaultTableModel) event.getSource();

			List<Integer> emptyRows = new ArrayList<Integer>();

			// The scan runs bottom-up, so emptyRows is filled in descending order and
			// lastFilledRow becomes the highest row with content. Example with rows filled, blank,
			// filled, blank: emptyRows is [3, 1] and lastFilledRow is 2.
			int lastFilledRow = -1;
			for (int row = model.getRowCount() - 1; row >= 0; row--) {
				Object keyObj = model.getValueAt(row, 0);
				Object valueObj = model.getValueAt(row, 1);

				String key = null, val = null;
				if (keyObj != null) {
					key = (String) keyObj;
					if (key.trim().length() == 0) {
						key = null;
					}
				}
				if (valueObj != null) {
					val = (String) valueObj;
					if (val.trim().length() == 0) {
						val = null;
					}
				}

				if (key == null && val == null) {
					emptyRows.add(Integer.valueOf(row));
				} else if (lastFilledRow < 0) {
					lastFilledRow = row;
				}
			}

			// keep one empty row at the end for new entries
			if (lastFilledRow == model.getRowCount() - 1) {
				model.addRow((Object[]) null);
			}

			// Every blank row is removed except the one just after the last filled row. Descending
			// order keeps the lower indices valid after each removal. Continuing the example, row
			// 3 is kept and row 1 is removed, leaving filled, filled, blank.
			for (int row : emptyRows) {
				if (row != lastFilledRow + 1) {
					model.removeRow(row);
				}
			}

			syncCustomMainClass();
		});

		optionTable = new OptionTable(optionTableModel);

		optionTable.getColumnModel().getColumn(0).setHeaderValue(STRINGS[73]);
		optionTable.getColumnModel().getColumn(1).setHeaderValue(STRINGS[104]);

		// Fills the table from the model before page two can be shown.
		reloadOptionTable();

		page2.add(new JScrollPane(optionTable), 103);

		// Matches the ZIP radio button, which is created selected.
		setArchiveType(ArchiveType.ZIP);
		getContentPane().add(page2, STRINGS[22]);

		OffsetPanel finishRow = page2.addButtonRow(STRINGS[32],
				null, 515, onPageAction);
		finishButton = finishRow.findButton(STRINGS[101]);

		page2.finishLayout();

		pack();
	}

	/**
	 * Reads the slash-separated class name from the file, turns it into a path suffix and strips
	 * that suffix from path. Example with '/' as the separator: class a/b/C gives "/a/b/C" plus
	 * STRINGS[12], so a path of "/src/a/b/C" plus STRINGS[12] yields "/src". Returns null when no
	 * class name can be read or the path does not end with the suffix.
	 */
	private static String extractSourceRoot(File sourceFile, String path) {
		String packagePath = SourceLocator.readClassName(sourceFile, null, null,
				null, true);

		if (packagePath == null) {
			return null;
		}

		if (File.separatorChar != '/') {
			packagePath = packagePath.replace('/', File.separatorChar);
		}

		packagePath = File.separatorChar + packagePath + STRINGS[12];

		if (!path.endsWith(packagePath)) {
			return null;
		}

		return path.substring(0, path.length() - packagePath.length());
	}

	/**
	 * Only files whose name matches STRINGS[29] are examined. A class qualifies if it declares a
	 * main method, or if its direct superclass is STRINGS[17] or STRINGS[41]. The one-element
	 * arrays serve as out-parameters of readClassName. Results use dots, so a/b/C becomes a.b.C.
	 */
	private static List<String> collectMainClasses(List<File> inputs) {
		List<String> result = new ArrayList<String>();

		for (File sourceFile : inputs) {
			if (!StringUtil.matches(sourceFile.getName(), STRINGS[29])) {
				continue;
			}

			boolean[] hasMainMethod = new boolean[1];
			String[] superName = new String[1];

			String className = SourceLocator.readClassName(sourceFile,
					hasMainMethod, superName, null, true);

			if (className == null) {
				continue;
			}

			if (hasMainMethod[0]) {
				result.add(className.replace('/', '.'));
				continue;
			}

			if (superName[0] != null) {
				superName[0] = superName[0].replace('/', '.');
				if (superName[0].equals(STRINGS[17])
						|| superName[0].equals(STRINGS[41])) {
					result.add(className.replace('/', '.'));
					continue;
				}
			}
		}

		return result;
	}

	public String getEncodedSettings() {
		return model.encode();
	}

	/**
	 * After decoding, setArchiveType pushes the type, flags and path into the widgets, and
	 * reloadOptionTable rebuilds the property rows.
	 */
	public void setEncodedSettings(String encoded) {
		model.decode(encoded);

		setArchiveType(model.type);

		reloadOptionTable();
	}

	/**
	 * Re-bases everything that holds a relative path: both choosers, the model's output file for
	 * each type, and every user-added entry. The list is then repainted so the updated entries are
	 * drawn.
	 */
	public void setRootFile(File file) {
		rootFile = FileUtils.canonicalFile(file);

		jarPath.setBaseFile(rootFile);
		zipPath.setBaseFile(rootFile);

		model.jarMain.setBaseDirectory(rootFile);
		model.zipMain.setBaseDirectory(rootFile);

		int fileCount = entryListModel.getSize();
		for (int i = 0; i < fileCount; i++) {
			RelativeFile relPath = entryListModel.getElementAt(i);
			relPath.setBaseDirectory(rootFile);
		}
		fileList.repaint();
	}

	/**
	 * The page reset, packing and resizing happen only when the dialog goes from hidden to shown.
	 * Example: on a 1920x1080 screen a packed 700x600 dialog becomes max(700,960) x max(600,540) =
	 * 960x600. Candidates are reloaded and the dialog is re-centred on every call with true, even
	 * if it is already visible.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			if (!isVisible()) {
				cardLayout.first(getContentPane());
				getRootPane().setDefaultButton(runButton);
				runButton.requestFocusInWindow();

				pack();

				Dimension screenSize = getToolkit().getScreenSize();
				if ((screenSize.width / 2) > getWidth()
						|| (screenSize.height / 2) > getHeight()) {
					setSize(Math.max(getWidth(), screenSize.width / 2), Math
							.max(getHeight(), screenSize.height / 2));
				}
			}

			loadCandidateFiles();

			refreshFileList();

			setLocationRelativeTo(getOwner());
		}

		super.setVisible(b);
	}

	/**
	 * @return the source files in the main file's directory whose names start
	 * with the main file's base name or with the qualified name of one of the
	 * project's files, plus the source files found in the directory returned
	 * by the project for kind 102.
	 */
	private static Set<File> collectRelatedFiles(Project project) {
		Set<File> relatedFiles = new HashSet<File>();

		File mainFile = project.getRootFile();

		// The empty set is returned when there is no main file, when it has no parent, or when
		// listFiles fails and returns null.
		if (mainFile == null) {
			return relatedFiles;
		}

		File mainDir = mainFile.getParentFile();

		if (mainDir == null) {
			return relatedFiles;
		}

		File[] mainDirFiles = mainDir.listFiles();

		if (mainDirFiles == null) {
			return relatedFiles;
		}

		String mainFilename = mainFile.getName();

		String requiredPrefix;
		int lastIndexOfDot = mainFilename.lastIndexOf('.');

		// The prefix keeps its trailing dot: "Main.x" gives "Main.", and a name without a dot gets
		// one appended. Compared against the text up to each file's first dot, this matches
		// "Main.y" but not "MainX.y".
		if (lastIndexOfDot >= 0) {
			requiredPrefix = mainFilename.substring(0, lastIndexOfDot + 1);
		} else {
			requiredPrefix = mainFilename + '.';
		}

		Set<File> packageFiles = project.getFilesOfKind(3);

		Set<String> packagePrefixes = new HashSet<String>();
		packagePrefixes.add(requiredPrefix);

		for (File packageFile : packageFiles) {
			String packageName = PackageResolver.resolvePackage(packageFile);
			String qualifiedClassName = SourceFiles.qualifiedName(packageFile, packageName);
			packagePrefixes.add(qualifiedClassName + '.');
		}

		for (File sourceFile : mainDirFiles) {
			String sourceFileName = sourceFile.getName();
			if (SourceSuffixes.hasSuffix(sourceFileName)) {
				int dotPos = sourceFileName.indexOf('.');
				String fileClassPrefix = sourceFileName.substring(0, dotPos + 1);

				if (packagePrefixes.contains(fileClassPrefix)) {
					relatedFiles.add(sourceFile);
				}
			}
		}

		// Every file in this directory whose name has a source suffix is added, with no prefix
		// test.
		File projectDir = project.getDirectory(Project.OUTPUT_DIR);

		if (projectDir != null) {
			File[] projectDirFiles = projectDir.listFiles();

			if (projectDirFiles != null) {
				for (File sourceFile : projectDirFiles) {
					String sourceFileName = sourceFile.getName();
					if (SourceSuffixes.hasSuffix(sourceFileName)) {
						relatedFiles.add(sourceFile);
					}
				}
			}
		}

		return relatedFiles;
	}

	private void showFileChooser() {
		// The chooser is created once and reused. Its listener is attached only at creation, so
		// selected files are never added twice, and its starting directory comes from AppState
		// only on that first use.
		if (fileChooser == null) {
			fileChooser = new EncodingFileChooser(DialogType.ADD, this,
					new String[] { STRINGS[86], STRINGS[34] }, STRINGS[86],
					STRINGS[27], EnumSet.noneOf(CharsetOption2.class),
					EnumSet.of(ChooserOption.ALIGN_RIGHT));

			fileChooser.prepareDialog();

			fileChooser.setDialogTitle(STRINGS[5]);

			fileChooser.setMultiSelectionEnabled(true);

			fileChooser.setCurrentDirectory(AppState.getFile());

			fileChooser.addActionListener(event -> {
				if (event.getActionCommand().equals(STRINGS[4])) {
					File[] files = fileChooser.getSelectedFiles();
					addFiles(files);
				}
			});
		}

		fileChooser.setDialogVisible(true);
	}

	private void addFiles(File[] files) {
		Set<RelativeFile> fileSet = new HashSet<RelativeFile>();

		// The chooser option STRINGS[87] decides whether new entries are stored relative to
		// rootFile or as absolute paths.
		boolean useRelative = fileChooser.getSelectedOption().equals(STRINGS[87]);

		for (File file : files) {
			if (useRelative) {
				fileSet.add(new RelativeFile(file, rootFile));
			} else {
				fileSet.add(new RelativeFile(file.getAbsolutePath()));
			}
		}

		// Existing entries are merged in only while isFile() holds, so entries that no longer
		// point at a file are dropped. The HashSet removes duplicates before the result is sorted
		// and stored.
		List<RelativeFile> existing = model.getFiles();
		for (RelativeFile relPath : existing) {
			if (relPath.isFile()) {
				fileSet.add(relPath);
			}
		}

		ArrayList<RelativeFile> sortedFiles = new ArrayList<RelativeFile>(fileSet);

		Collections.sort(sortedFiles);

		model.setFiles(sortedFiles);

		entryListModel.refresh();

		refreshMainClasses();
	}

	/**
	 * Builds a message naming only the first path of each list, with wording chosen by whether the
	 * list holds one path or several. The result is the inverse of showYesNo, so the caller
	 * proceeds only when that call returns false.
	 */
	private boolean confirmAction(List<File> relativePaths, List<File> absolutePaths) {
		StringBuilder sb = new StringBuilder();

		if (relativePaths.size() > 0) {
			if (relativePaths.size() == 1) {
				sb.append(STRINGS[6]);
			} else {
				sb.append(STRINGS[94]);
			}
			sb.append("");
			sb.append(relativePaths.get(0).getAbsolutePath());
			sb.append(STRINGS[30]);
			if (relativePaths.size() == 1) {
				sb.append(STRINGS[69]);
			} else {
				sb.append(STRINGS[57]);
			}
			sb.append(STRINGS[47]);
			if (absolutePaths.size() > 0) {
				sb.append(STRINGS[112]);
			}
		}

		if (absolutePaths.size() > 0) {
			if (absolutePaths.size() == 1) {
				sb.append(STRINGS[61]);
			} else {
				sb.append(STRINGS[64]);
			}
			sb.append("");
			sb.append(absolutePaths.get(0).getAbsolutePath());
			sb.append(STRINGS[82]);
			if (absolutePaths.size() == 1) {
				sb.append(STRINGS[13]);
			} else {
				sb.append(STRINGS[46]);
			}
			sb.append(STRINGS[0]);
		}

		sb.append(STRINGS[33]);

		return !Dialogs.showYesNo(this, sb.toString(),
				STRINGS[37]);
	}

	private void removeSelectedFiles() {
		int[] selectedRows = fileList.getSelectedIndices();

		List<RelativeFile> files = model.getFiles();

		// Removes from the highest selected index down, so earlier removals do not shift the later
		// indices. Example: selection [1, 3] removes 3, then 1.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			files.remove(selectedRows[i]);
		}

		fileList.clearSelection();

		entryListModel.refresh();

		refreshMainClasses();
	}

	private void refreshMainClasses() {
		List<File> inputFiles = getInputFiles();

		boolean hasPkgInfo = false;
		for (File f : inputFiles) {
			if (StringUtil.matches(f.getName(), STRINGS[45])) {
				hasPkgInfo = true;
				break;
			}
		}

		// Rebuilds the combo from every current input file, then mirrors the resulting selection
		// into the option table.
		updateMainClassChoices(collectMainClasses(inputFiles));

		syncOptionRow();
	}

	/**
	 * Folds each file's parent directory into one common ancestor path. Returns null, after a
	 * warning, when a file has no parent or FileUtils.commonAncestor returns null. lastPath keeps
	 * the first file's path for that warning. An empty list also returns null.
	 */
	private File findCommonParent(List<File> files) {
		String commonPrefix = null, lastPath = null;

		for (File file : files) {
			File parentFile = file.getParentFile();

			if (parentFile == null) {
				Dialogs.showWarning(this, new StringBuilder().append(
						STRINGS[49]).append(
						file.getAbsolutePath()).append(
						STRINGS[31]).toString());

				return null;
			}

			if (commonPrefix == null) {
				commonPrefix = parentFile.getAbsolutePath();
				lastPath = file.getAbsolutePath();
				continue;
			}

			commonPrefix = FileUtils.commonAncestor(commonPrefix,
					parentFile.getAbsolutePath());

			if (commonPrefix == null) {
				Dialogs.showWarning(this, new StringBuilder().append(
						STRINGS[52])
						.append(lastPath)
						.append(STRINGS[2])
						.append(file.getAbsolutePath()).append(
								STRINGS[16])
						.toString());

				return null;
			}
		}

		if (commonPrefix == null) {
			return null;
		}

		return new File(commonPrefix);
	}

	/**
	 * Fills files and entryOffsets in parallel: entryOffsets[i] is the slash-separated entry name
	 * of files[i]. Returns false after a warning, or when the user declines the confirmation. Each
	 * call replaces jarExtras.
	 */
	private boolean collectEntries(List<File> files, List<String> entryOffsets) {
		List<File> inputFiles = getInputFiles();

		if (inputFiles.size() == 0) {
			Dialogs.showWarning(this, STRINGS[67]);
			return false;
		}

		boolean isJarFormat = model.type == ArchiveType.JAR;

		List<File> relativePaths = new ArrayList<File>();
		List<File> absolutePaths = new ArrayList<File>();
		List<File> unmatchedFiles = new ArrayList<File>();

		jarExtras = model.type == ArchiveType.JAR
				? new TempFileManager()
				: null;

		if (jarExtras != null) {
			jarExtras.initTempFiles();
		}

		for (File inputFile : inputFiles) {
			String filePath = inputFile.getAbsolutePath();

			String baseDir = null;

			// ZIP entries are always relative to rootFile, so for ZIP no file ends up unmatched.
			// For JAR the base directory depends on the name: a source root read with the file's
			// charset for STRINGS[10], the extractSourceRoot result for STRINGS[12], and none
			// otherwise.
			if (!isJarFormat) {
				baseDir = rootFile.getAbsolutePath();
			} else if (StringUtil.matches(filePath, STRINGS[10])) {
				java.nio.charset.Charset charset = PackageResolver.getCharset(inputFile);
				baseDir = SourceFileUtils.getRootPath(inputFile, charset);
			} else if (StringUtil.matches(filePath, STRINGS[12])) {
				baseDir = extractSourceRoot(inputFile, filePath);
			}

			if (StringUtil.matches(filePath, STRINGS[59])) {
				if (model.type == ArchiveType.JAR) {
					jarExtras.addTempFile(inputFile);
					continue;
				}
			}

			File baseDirectory = baseDir != null ? new File(baseDir) : null;

			// A file with no base directory falls back to rootFile when it lies inside it.
			// Otherwise it is queued, keeps a null offset for now, and is resolved after the loop.
			if (baseDirectory == null) {
				if (rootFile == null || !FileUtils.isInside(rootFile,
						inputFile)) {
					unmatchedFiles.add(inputFile);
				} else {
					baseDirectory = rootFile;
				}
			}

			String entryOffset = null;

			if (baseDirectory != null) {
				entryOffset = new RelativeFile(inputFile, baseDirectory).getRelativePath();

				// An entry name that is still absolute, or that starts with STRINGS[114], is
				// recorded so that confirmAction asks before building.
				if (new File(entryOffset).isAbsolute()) {
					absolutePaths.add(inputFile);
				} else if (entryOffset.startsWith(STRINGS[114])) {
					relativePaths.add(inputFile);
				}

				// Archive entry names use '/', so on Windows "a\b\C.x" becomes "a/b/C.x".
				if (File.separatorChar != '/') {
					entryOffset = entryOffset.replace(File.separatorChar, '/');
				}
			}

			files.add(inputFile);
			entryOffsets.add(entryOffset);
		}

		System.out.println(STRINGS[76]
				+ unmatchedFiles.size());

		if (unmatchedFiles.size() > 0) {
			// Null offsets are filled with paths relative to the common parent of the unmatched
			// files. If there is no common parent, the whole collection fails.
			File commonParent = findCommonParent(unmatchedFiles);

			if (commonParent == null) {
				return false;
			}

			for (int i = 0; i < files.size(); i++) {
				if (entryOffsets.get(i) == null) {
					String entryOffset = new RelativeFile(files
							.get(i), commonParent).getRelativePath();

					if (File.separatorChar != '/') {
						entryOffset = entryOffset.replace(
								File.separatorChar, '/');
					}

					entryOffsets.set(i, entryOffset);
				}
			}
		}

		if (relativePaths.size() > 0 || absolutePaths.size() > 0) {
			return confirmAction(relativePaths, absolutePaths);
		}

		return true;
	}

	/**
	 * Automatic candidates come first, then user-added entries converted to plain Files by
	 * absolute path. A file found in both appears twice.
	 */
	private List<File> getInputFiles() {
		List<File> inputFiles = new ArrayList<File>();

		for (int i = 0; i < fileListModel.getSize(); i++) {
			inputFiles.add(fileListModel.getElementAt(i));
		}

		List<RelativeFile> archiveFiles = model.getFiles();
		for (RelativeFile absPath : archiveFiles) {
			inputFiles.add(new File(absPath.getAbsolutePath()));
		}

		return inputFiles;
	}

	/**
	 * Trims each cell and treats blank as absent, skipping rows where both cells are blank. Rows
	 * with only a key, only a value, or a repeated key are reported and left out; for a repeated
	 * key the first value is kept. With a null errorFlag nothing is shown. Otherwise errorFlag[0]
	 * becomes true when the user answers yes to the error dialog, and the map of valid pairs is
	 * returned either way.
	 */
	private Map<String, String> readOptionTable(boolean[] errorFlag) {
		Map<String, String> result = new HashMap<String, String>();
		StringBuilder errors = new StringBuilder();

		for (int i = 0; i < optionTableModel.getRowCount(); i++) {
			String key = (String) optionTableModel.getValueAt(i, 0);
			String value = (String) optionTableModel.getValueAt(i, 1);

			if (key != null) {
				key = key.trim();
			}
			if (value != null) {
				value = value.trim();
			}

			if (key != null && key.length() == 0)
				key = null;

			if (value != null && value.length() == 0)
				value = null;

			if (key == null && value == null)
				continue;

			if (key == null) {
				errors.append(STRINGS[93]);
				errors.append(value);
				errors.append(STRINGS[8]);
			} else if (value == null) {
				errors.append(STRINGS[44]);
				errors.append(key);
				errors.append(STRINGS[80]);
			} else if (result.containsKey(key)) {
				errors.append(STRINGS[106]);
				errors.append(key);
				errors.append(STRINGS[54]);
				errors.append(value);
				errors.append(STRINGS[83]);
			} else {
				result.put(key, value);
			}
		}

		if (errorFlag != null && errors.length() > 0) {
			if (Dialogs.showYesNo(this, errors.toString(),
					STRINGS[75])) {
				errorFlag[0] = true;
			}
		}

		return result;
	}

	private void buildJar() {
		project.save();

		if (model.type == ArchiveType.JAR) {
			// Stopping the active cell editor commits the value being typed into the table model
			// before it is read.
			TableCellEditor editor = optionTable.getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}

			syncCustomMainClass();

			boolean[] errorFlag = new boolean[1];
			Map<String, String> settings = readOptionTable(errorFlag);
			if (errorFlag[0]) {
				return;
			}

			model.properties = settings;
		}

		if (!CommandRunner.run(0, this, STRINGS[108],
				STRINGS[101], false)) {
			return;
		}

		ScanContext ctx = project.getScanContext();
		if (!ctx.checkLevel(3, this)) {
			Dialogs.showWarning(this, new StringBuilder().append(
					STRINGS[95])
					.append(project.getName())
					.append(STRINGS[56])
					.append(ctx.describeLevel(52))
					.append(STRINGS[18]).toString());
			return;
		}

		// jarExtras here is whatever the last collectEntries call left, for example from
		// goToNextStep, or null. This call's collectEntries runs further down.
		List<File> inputFiles = getInputFiles();

		if (inputFiles.size() == 0
				&& (jarExtras == null || jarExtras.tempFiles.size() == 0)) {
			Dialogs.showWarning(this, STRINGS[102]);
			return;
		}

		for (File inputFile : inputFiles) {
			if (!inputFile.exists()) {
				Dialogs.showWarning(this, new StringBuilder().append(
						STRINGS[40])
						.append(inputFile)
						.append(STRINGS[72]).toString());
				return;
			}
		}

		if (!applyArchivePath()) {
			Dialogs.showWarning(this, STRINGS[110]);
			return;
		}

		RelativeFile archiveFile = model.getMainFile();

		if (!FileLocationChecker.confirmAccess(this, archiveFile)) {
			return;
		}

		boolean isNewFile = !archiveFile.exists();

		// Overwrite confirmation is asked only when the archive already exists. isNewFile also
		// decides between the opened and saved events fired below.
		if (!isNewFile && !Dialogs.confirmFileSave(this, archiveFile)) {
			return;
		}

		List<File> files = new ArrayList<File>();
		List<String> entryOffsets = new ArrayList<String>();

		if (!collectEntries(files, entryOffsets)) {
			return;
		}

		// Extra JAR files are merged and appended to the same parallel lists after the regular
		// entries. The temporary files are cleaned up after writing, whether or not the write
		// failed.
		if (jarExtras != null) {
			jarExtras.mergeJars();
			jarExtras.collectFiles(files, entryOffsets);
		}

		String errorMessage;
		// JarWriter returns an error message, or null on success. Only JAR passes the property
		// map.
		if (model.type == ArchiveType.JAR) {
			errorMessage = JarWriter.write(archiveFile,
					files, entryOffsets, model.properties);
		} else {
			errorMessage = JarWriter.write(archiveFile, files,
							entryOffsets);
		}

		if (jarExtras != null) {
			jarExtras.cleanup();
		}

		if (errorMessage != null) {
			Dialogs.showWarning(this, errorMessage);
		} else {
			Workbench.showStatus(new StringBuilder().append(STRINGS[100])
					.append(
							model.type == ArchiveType.JAR ? STRINGS[68]
									: STRINGS[105]).append(
									STRINGS[85]).append(
									archiveFile.getAbsolutePath()).append(
									STRINGS[92]).toString(), null,
					0);

			setVisible(false);

			if (isNewFile) {
				FileEventDispatcher.fireFileOpened(archiveFile);
			} else {
				FileEventDispatcher.fireFileSaved(archiveFile);
			}
		}
	}

	private void reloadOptionTable() {
		// The guard keeps the table listener from normalizing rows while they are rewritten here.
		optionsUpdating = true;

		// Shrinking to zero and then growing to one leaves a single blank row.
		optionTableModel.setRowCount(0);
		optionTableModel.setRowCount(1);

		if (model.properties == null) {
			model.properties = new HashMap();
		}

		if (!model.properties
				.containsKey(STRINGS[109])) {
			model.properties.put(STRINGS[39],
					STRINGS[3]);
		}

		// rowIndex starts one ahead, so each entry grows the table by one row and writes into the
		// row before the new last one. Example with two entries: the table grows to 2 and row 0 is
		// written, then to 3 and row 1 is written, leaving row 2 blank at the end. Row order
		// follows the map's iteration order.
		int rowIndex = 1;

		for (Map.Entry entry : model.properties
				.entrySet()) {
			rowIndex++;

			optionTableModel.setRowCount(rowIndex);
			optionTableModel
					.setValueAt(entry.getKey(), rowIndex - 2, 0);
			optionTableModel.setValueAt(entry.getValue(), rowIndex - 2, 1);
		}

		optionsUpdating = false;
	}

	/**
	 * Called on each show, so project changes since the last show are picked up. Related files are
	 * added to the kind-121 set.
	 */
	private void loadCandidateFiles() {
		sourceFiles = project.getFilesOfKind(121);
		sourceFiles.addAll(collectRelatedFiles(project));
		libraryFiles = project.getFilesOfKind(6);
		resourceFiles = project.getResourceFiles();
		primaryFile = project.getRootFile();
	}

	/**
	 * Reconciles the table's STRINGS[26] entry with the combo; an empty string or STRINGS[79] in
	 * the combo counts as no selection. When the table has no entry but the combo does,
	 * model.mainClass is set to null and the combo is left alone. A custom class missing from the
	 * combo is added and selected. That selection is not guarded by mainClassUpdating, so the
	 * combo's action listener also runs.
	 */
	private void syncCustomMainClass() {
		Map<String, String> optionMap = readOptionTable(null);
		String customMainClass = optionMap.get(STRINGS[26]);

		if ("".equals(customMainClass)) {
			customMainClass = null;
		}

		String selectedClass = ComboUtil.getSelectedText(mainClassBox);

		if ("".equals(selectedClass) || STRINGS[79].equals(selectedClass)) {
			selectedClass = null;
		}

		if (customMainClass == null && selectedClass == null) {
			return;
		}

		if (customMainClass != null) {
			if (customMainClass.equals(selectedClass)) {
				return;
			}
		}

		model.mainClass = customMainClass;

		if (customMainClass != null) {
			if (((DefaultComboBoxModel) mainClassBox.getModel()).getIndexOf(customMainClass) < 0) {
				mainClassBox.addItem(customMainClass);
			}

			mainClassBox.setSelectedItem(customMainClass);
		}
	}

	private void updateMainClassChoices(List<String> mainClasses) {
		mainClassUpdating = true;

		// Index 0 is always blank and index 1 is STRINGS[98], so detected classes start at index
		// 2.
		mainClassBox.removeAllItems();
		mainClassBox.addItem("");
		mainClassBox.addItem(STRINGS[98]);

		boolean selectionMade = false;

		if (model.mainClass != null
				&& !model.mainClass.equals("")
				&& !model.mainClass.equals(
						STRINGS[98])) {
			// A model main class that was not detected is kept as index 2 and selected. Example:
			// "x.Y" with detected ["a.B"] gives "", STRINGS[98], "x.Y", "a.B", with "x.Y"
			// selected.
			if (!mainClasses.contains(model.mainClass)) {
				mainClassBox.addItem(model.mainClass);
				mainClassBox.setSelectedIndex(2);
				selectionMade = true;
			}
		}

		if (mainClasses.size() == 1) {
			mainClassBox.addItem(mainClasses.get(0));

			if (!selectionMade) {
				mainClassBox.setSelectedIndex(2);
			}
		} else if (mainClasses.size() > 1) {
			Collections.sort(mainClasses);

			for (String className : mainClasses) {
				mainClassBox.addItem(className);
			}

			// With several classes, the first in sorted order is selected, unless model.mainClass
			// is non-empty; then setSelectedItem picks it instead.
			if (!selectionMade) {
				mainClassBox.setSelectedIndex(2);

				if (model.mainClass != null
						&& !model.mainClass.equals("")) {
					mainClassBox.setSelectedItem(model.mainClass);
				}
			}
		}

		mainClassUpdating = false;
	}

	/**
	 * Sets the type first, then pushes the whole model into page one's widgets. The checkboxes
	 * take their state from the model's flags, and only the path chooser for the current type is
	 * shown, filled with that type's stored output file.
	 */
	private void setArchiveType(ArchiveType archiveType) {
		model.type = archiveType;

		archiveTypeUpdating = true;

		ComboUtil.selectByCommand(archiveGroup,
				model.type == ArchiveType.JAR ? STRINGS[7]
						: STRINGS[89]);

		archiveTypeUpdating = false;

		runButton.setText(model.type == ArchiveType.JAR ? STRINGS[35]
				: STRINGS[36]);

		int opts = model.getFlags();
		for (BuildOption option : options) {
			JCheckBox checkBox = option.checkBox;
			checkBox.setSelected((opts & option.flag) != 0);
		}

		hintLabel.setText(model.type == ArchiveType.JAR ? STRINGS[107]
				: STRINGS[25]);

		jarPath.setVisible(model.type == ArchiveType.JAR);
		zipPath.setVisible(model.type == ArchiveType.ZIP);

		if (model.type == ArchiveType.JAR) {
			jarPath.setDisplayText(model.jarMain.toString());
		}

		if (model.type == ArchiveType.ZIP) {
			zipPath.setDisplayText(model.zipMain.toString());
		}

		refreshFileList();

		fileList.clearSelection();
		entryListModel.refresh();
	}

	/**
	 * Mirrors the combo into the table row keyed STRINGS[28], adding the row or removing it as
	 * needed. With no such row and nothing selected, the table is left as it is.
	 */
	private void syncOptionRow() {
		optionsUpdating = true;

		String selectedClass = ComboUtil.getSelectedText(mainClassBox);

		if ("".equals(selectedClass) || STRINGS[98].equals(selectedClass)) {
			selectedClass = null;
		}

		int rowIndex = -1;
		for (int i = 0; i < optionTableModel.getRowCount(); i++) {
			String key = (String) optionTableModel.getValueAt(i, 0);
			if (STRINGS[28].equals(key)) {
				rowIndex = i;
				break;
			}
		}

		if (rowIndex < 0) {
			if (selectedClass == null) {
				optionsUpdating = false;
				return;
			}

			// The key goes into the current last row, which is the blank trailing row, and one new
			// blank row is appended. Example: 3 rows grow to 4, the key goes into row 2, and row 3
			// stays blank.
			rowIndex = optionTableModel.getRowCount() - 1;
			optionTableModel.setRowCount(rowIndex + 2);
			optionTableModel
					.setValueAt(STRINGS[28], rowIndex, 0);
		}

		if (selectedClass == null) {
			optionTableModel.removeRow(rowIndex);
		} else {
			optionTableModel.setValueAt(selectedClass, rowIndex, 1);
		}

		optionsUpdating = false;
	}

	/**
	 * Uses the chooser for the current type. An empty path returns false and leaves the model
	 * unchanged.
	 */
	private boolean applyArchivePath() {
		FileChooserPanel currentPath = model.type == ArchiveType.JAR ? jarPath
				: zipPath;

		if (currentPath.getPathText().length() == 0) {
			return false;
		}

		model.setMainFile(currentPath.getRelativePathObject());

		return true;
	}

	private void goToNextStep() {
		ArrayList files = new ArrayList();
		ArrayList entryOffsets = new ArrayList();

		// collectEntries runs here only to validate and to raise its warnings or confirmation; the
		// lists it fills are discarded.
		if (!collectEntries(files, entryOffsets)) {
			return;
		}

		if (!applyArchivePath()) {
			Dialogs.showWarning(this, STRINGS[14]);
			return;
		}

		cardLayout.next(getContentPane());
		getRootPane().setDefaultButton(finishButton);

		finishButton.requestFocusInWindow();
	}

	private void refreshFileList() {
		// FLAG_128 disables every other checkbox but keeps their bits. It adds no files itself.
		boolean customMain = model.hasFlag(FLAG_128);
		for (BuildOption option : options) {
			if (option.flag == FLAG_128) {
				continue;
			}

			option.checkBox.setEnabled(!customMain);
		}

		if (sourceFiles == null) {
			return;
		}

		List<File> sourceFileList = new ArrayList<File>(sourceFiles);

		fileListModel.clear();

		// With no flags set, the list stays empty.
		if ((model.getFlags() == 0)) {
			return;
		}

		List<RelativeFile> relPaths = new ArrayList<RelativeFile>();

		if (model.hasFlag(FLAG_1) && primaryFile != null) {
			relPaths.add(new RelativeFile(primaryFile, rootFile));
		}

		Collections.sort(sourceFileList);

		// Sorted source files are sorted into three groups by name: matching STRINGS[12] needs
		// FLAG_4, matching STRINGS[70] needs FLAG_2, and any other name needs FLAG_64. Example:
		// flags 5 give the primary file plus the sources matching STRINGS[12].
		for (File sourceFile : sourceFileList) {
			String filename = sourceFile.getName();
			boolean useFile = false;

			if (StringUtil.matches(filename, STRINGS[12])) {
				if (model.hasFlag(FLAG_4)) {
					useFile = true;
				}
			} else if (StringUtil.matches(filename, STRINGS[70])) {
				if (model.hasFlag(FLAG_2)) {
					useFile = true;
				}
			} else {
				if (model.hasFlag(FLAG_64)) {
					useFile = true;
				}
			}

			if (!useFile) {
				continue;
			}

			relPaths.add(new RelativeFile(sourceFile, rootFile));
		}

		if (model.hasFlag(FLAG_8)
				|| model.hasFlag(FLAG_16)) {
			// Library files are taken in set order, unsorted. Only names matching STRINGS[12]
			// (FLAG_16) or STRINGS[10] (FLAG_8) can be included; all others are skipped.
			ArrayList<File> libraryFileList = new ArrayList<File>(libraryFiles);

			for (File libraryFile : libraryFileList) {
				String filename = libraryFile.getName();
				boolean useFile = false;

				if (StringUtil.matches(filename, STRINGS[12])) {
					if (model.hasFlag(FLAG_16)) {
						useFile = true;
					}
				} else {
					if (StringUtil.matches(filename, STRINGS[10])) {
						if (model.hasFlag(FLAG_8)) {
							useFile = true;
						}
					}
				}

				if (!useFile) {
					continue;
				}

				relPaths.add(new RelativeFile(libraryFile, rootFile));
			}
		}

		if (model.hasFlag(FLAG_32)) {
			ArrayList<File> resourceFileList = new ArrayList<File>(resourceFiles);
			Collections.sort(resourceFileList);

			for (File resourceFile : resourceFileList) {
				relPaths.add(new RelativeFile(resourceFile, rootFile));
			}
		}

		// Growing the model first and then setting each slot fills it in list order. The
		// main-class choices are then recomputed from the new inputs.
		fileListModel.setSize(relPaths.size());
		for (int i = 0; i < relPaths.size(); i++) {
			fileListModel.set(i, relPaths.get(i));
		}

		refreshMainClasses();
	}

	// Builds the string table and the file filters.
	static {
		String[] decoded = new String[115];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '3';
		int pos = -1;

		outer: while (true) {
			int key = 121;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;

			while (true) {
				String value = decryptString(key, toXorChars(chunk));

				switch (stage) {
				case 0:
					decoded[count++] = value;

					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}

					STRINGS = decoded;

					// The filters are built only after STRINGS is assigned, because they read
					// entries from it.
					jarFilter = new ExtensionFileFilter(STRINGS[7],
							STRINGS[58]);

					zipFilter = new ExtensionFileFilter(STRINGS[89],
							STRINGS[51]);
					break outer;

				default:
					decoded[count++] = value;

					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}

					encoded = "";
					encodedLength = "".length();
					chunkLength = '\b';
					pos = -1;
					break;
				}

				key = 4;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	/**
	 * Only a one-character array is changed, by XOR with 0x6f. The same array is returned, not a
	 * copy.
	 */
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6f;
		}
		return chars;
	}

	/**
	 * XORs each char in place with key XOR a mask that repeats every 7 positions. Position 8
	 * therefore uses the same mask as position 1, which is 36. The result is interned.
	 */
	static private String decryptString(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			chars[i] = (char) (chars[i] ^ (key ^ (((i % 7) == 0) ? 77 : (((i % 7) == 1) ? 36 : (((i % 7) == 2) ? 23 : (((i % 7) == 3) ? 50 : (((i % 7) == 4) ? 27 : (((i % 7) == 5) ? 71 : 111))))))));
		}
		return new String(chars).intern();
	}

}
