package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import solsavo.tool.OutputListener;

public abstract class EditorPanel extends JPanel implements EditTarget
	{
	public static final int MODE_PLAIN = 1;
	public static final int MODE_RICH = 2;
	protected EditorComponent editor;
	private String title;
	private ActionMenuItem undoItem;
	private ActionMenuItem redoItem;

	public void insertFragment(TextFragment fragment)
		{
		editor.insertFragment(fragment);
		}

	public void writeChars(char[] chars, int length, int style)
		{
		editor.writeChars(chars, length, style);
		}

	public void insertText(String text, int style)
		{
		char[] stash = text.toCharArray();
		editor.writeChars(stash, stash.length, style);
		}

	public void initialize(String title, boolean charKey, boolean f2Supported, boolean stopSupported, boolean undoSupported)
		{
		this.title = title;
		ActionListener listener = this::dispatchAction;
		setLayout(new BorderLayout());
		JPanel panel = createHeaderPanel();
		add(panel, labels[43]);
		editor = new EditorComponent(new FocusOwnerAdapter(this), charKey, f2Supported, stopSupported, undoSupported);
		add(editor, labels[25]);
		Settings.getInstance().addListener(new WorkspaceRefresher(this));

		InputMap inputMap = this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = this.getActionMap();
		KeyBindings.bind(inputMap, KeyEvent.VK_C, ComboUtil.menuShortcutMask, actionMap, labels[35], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_C, ComboUtil.menuShortcutMask | KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[31], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_X, ComboUtil.menuShortcutMask, actionMap, labels[30], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_V, ComboUtil.menuShortcutMask, actionMap, labels[60], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_Z, ComboUtil.menuShortcutMask, actionMap, labels[52], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_Y, ComboUtil.menuShortcutMask, actionMap, labels[42], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F3, 0, actionMap, labels[28], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[33], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F4, 0, actionMap, labels[17], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F4, KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[7], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F4, KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[39], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_P, ComboUtil.menuShortcutMask, actionMap, labels[24], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F9, 0, actionMap, labels[48], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[20], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_E, ComboUtil.menuShortcutMask, actionMap, labels[50], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_I, ComboUtil.menuShortcutMask, actionMap, labels[36], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_A, ComboUtil.menuShortcutMask, actionMap, labels[58], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F2, 0, actionMap, labels[53], listener);
		KeyBindings.bind(inputMap, KeyEvent.VK_F2, KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[40], listener);
		ActionButton optionsMenu = new ActionButton(labels[21]);
		if (Platform.isExtendedMode())
			{
			optionsMenu.addItem(labels[15], listener);
			}

		optionsMenu.addItem(labels[11], listener);
		undoItem = new ActionMenuItem(labels[52]);
		redoItem = new ActionMenuItem(labels[42]);
		ActionButton extraItem = new ActionButton(65535, labels[45], (char)108, null, false, labels[12], listener);
		PopupMenu popup = new PopupMenu(new Object[] {
				"",
				labels[14],
				labels[5],
				null,
				labels[63],
				extraItem,
				labels[38],
				undoItem,
				redoItem}, listener);
		undoItem.setEnabled(false);
		redoItem.setEnabled(false);
		undoItem.setActionCommand(labels[52]);
		redoItem.setActionCommand(labels[42]);
		List<JMenuItem> leadingItems = getLeadingMenuItems();

		if (leadingItems != null && leadingItems.size() > 0)
			{
			for (JMenuItem item : leadingItems)
				{
				popup.add(item);
				}
			}

		Object[] items = new Object[] {
				labels[6],
				new ActionButton(65535, labels[33], (char)0, null, false, labels[0], listener),
				null, // separator
				new ActionButton(65535, labels[41], (char)0, null, false, labels[54], listener),
				optionsMenu,
				null, // separator
				new ActionButton(65535, labels[16], (char)0, null, false, labels[18], listener)};

		ActionButton.addItems(popup, items, listener);
		List<JMenuItem> trailingItems = getTrailingMenuItems();

		if (trailingItems != null && trailingItems.size() > 0)
			{
			popup.addSeparator();

			for (JMenuItem item : trailingItems)
				{
				if (item == null)
					{
					popup.addSeparator();
					}
				else
					{
					popup.add(item);
					}
				}
			}

		editor.setContextMenu(popup);
		editor.setUndoListener(state ->
		{
			undoItem.setEnabled(state.canUndo());
			undoItem.setText(labels[3] + state.getUndoName());
			redoItem.setEnabled(state.canRedo());
			redoItem.setText(labels[1] + state.getRedoName());
		});
		editor.setOwner(this);
		}

	public abstract JPanel createHeaderPanel();

	/**
	 * Returns true if the last line has an error that was shown and false otherwise.
	 */
	public boolean showLastError()
		{
		int lineCount = editor.getLineCount();
		BuildSupport currentError = editor.getErrorAt(lineCount - 1);
		if (currentError != null)
			{
			FocusHelper.setActive(this);
			currentError.show(false);
			return true;
			}

		return false;
		}

	public void showFirstError()
		{
		int lineCount = editor.getLineCount();
		BuildSupport currentError;
		int i;
		int j = editor.getFirstLineIndex();
		for (i = j; i < lineCount; ++i)
			{
			if (editor.isLineMarked(i))
				{
				currentError = editor.getErrorAt(i);
				if (currentError != null)
					{
					FocusHelper.setActive(this);
					currentError.show(false);
					break;
					}
				}
			}
		}

	@Override
	public void selectAll()
		{
		editor.selectAllText();
		}

	@Override
	public void copySelection()
		{
		editor.copySelectedText();
		}

	@Override
	public void cutSelection()
		{
		editor.cutSelectedText();
		editor.copySelectedText();
		}

	public void applyOptions(EnumSet<EditOption> options)
		{
		editor.applyOptions(options);
		}

	public void setFormat(int tabSize, boolean displayLineNumbers, boolean alwaysShowCaret, boolean clickPlacesCursor)
		{
		editor.setFormat(tabSize, displayLineNumbers, alwaysShowCaret, clickPlacesCursor);
		}

	/**
	 * Highlights every run of more than one consecutive line that matches the regex.
	 */
	public void markRegexMatches(String regex)
		{
		int end;
		int lineCnt = editor.getLineCount();
		int beginLine;
		int j;
		int start = editor.getFirstLineIndex();
		beginLine = -1;
		List<Integer> highlights = new ArrayList<>();

		for (j = start; j <= lineCnt; ++j)
			{
			boolean match = false;
			if (j < lineCnt)
				{
				String text = editor.getLineText(j);
				try
					{
					match = text.matches(regex);
					}
				catch (StackOverflowError error)
					{
					// a pattern too deep to evaluate counts as no match
					}
				}

			if (match)
				{
				if (beginLine == -1)
					{
					beginLine = j;
					}
				}
			else if (beginLine != -1)
				{
				end = j;
				if (end - 1 > beginLine)
					{
					highlights.add(Integer.valueOf(beginLine));
					highlights.add(Integer.valueOf(end - 1));
					}

				beginLine = -1;
				}
			}

		editor.setHighlightedRanges(highlights);
		}

	public List<JMenuItem> getLeadingMenuItems()
		{
		return null;
		}

	@Override
	public String getTitle()
		{
		return title;
		}

	public EditorComponent getEditor()
		{
		return editor;
		}

	public List<JMenuItem> getTrailingMenuItems()
		{
		return null;
		}

	public void refreshView()
		{
		editor.refreshView();
		}

	public void insertEntry(TextFragment baseStyle)
		{
		editor.insertEntry(baseStyle);
		}

	@Override
	public void requestFocus()
		{
		editor.focusText();
		}

	public void insertPlainText(String text)
		{
		editor.insertPlainText(text);
		}

	public void setWordWrap(boolean enable)
		{
		editor.setWordWrap(enable);
		}

	public void writeTo(OutputStream stream, Charset charset)
		{
		editor.writeTo(stream, charset);
		}

	public void clearContent()
		{
		editor.clearContent();
		}

	public void setReadOnly(boolean value)
		{
		editor.setReadOnly(value);
		}

	public void setHighlighter(ThemeBase theme)
		{
		editor.setHighlighter(theme);
		}

	public void setLocked(boolean locked)
		{
		editor.setUnlocked(!locked);
		}

	@Override
	public Config getEditorModel()
		{
		return getEditor();
		}

	public void setTabSize(int mode)
		{
		// do nothing
		}

	public void saveCopy(File f, String source, Project project, File workingDir, OutputListener saveErrorListener)
		{
		editor.setSource(f, source, project, workingDir, saveErrorListener);
		}

	protected boolean dispatchAction(ActionEvent event)
		{
		String txt = event.getActionCommand();

		if (txt.equals(labels[61]))
			{
			copySelection();
			}
		else if (txt.equals(labels[8]))
			{
			applyOptions(EnumSet.of(EditOption.CSD_TO_SPACE, EditOption.STRIP_INDENT));
			}
		else if (txt.equals(labels[46]))
			{
			applyOptions(EnumSet.of(EditOption.BLACK_TEXT));
			}
		else if (txt.equals(labels[19]))
			{
			applyOptions(EnumSet.of(EditOption.CSD_TO_SPACE, EditOption.STRIP_INDENT, EditOption.BLACK_TEXT));
			}
		else if (txt.equals(labels[27]))
			{
			editor.cutSelectedText();
			}
		else if (txt.equals(labels[56]))
			{
			editor.openSearch(null, '\u0004', false);
			}
		else if (txt.equals(labels[51]))
			{
			editor.findNext();
			}
		else if (txt.equals(labels[26]))
			{
			editor.findPrevious();
			}
		else if (txt.equals(labels[62]))
			{
			editor.goToLine();
			}
		else if (txt.equals(labels[22]))
			{
			editor.clearAll();
			}
		else if (txt.equals(labels[57]))
			{
			editor.setAutoScroll(true);
			}
		else if (txt.equals(labels[55]))
			{
			editor.setAutoScroll(false);
			}
		else if (txt.equals(labels[9]))
			{
			editor.setFollowCaret(false);
			}
		else if (txt.equals(labels[37]))
			{
			editor.setFollowCaret(true);
			}
		else if (txt.equals(labels[47]))
			{
			editor.scrollToEnd();
			}
		else if (txt.equals(labels[2]))
			{
			selectAll();
			}
		else if (txt.equals(labels[13]))
			{
			Workbench wb = Workbench.getInstance();
			wb.openPrintDialog();
			}
		else if (txt.equals(labels[4]))
			{
			cutSelection();
			}
		else if (txt.equals(labels[59]))
			{
			Workbench wb = Workbench.getInstance();
			wb.print(EditorPanel.this, PrintFormat.PRINT_PS_FILE);
			}
		else if (txt.equals(labels[44]))
			{
			Workbench wb = Workbench.getInstance();
			wb.print(EditorPanel.this, PrintFormat.PRINT_POSTSCRIPT);
			}
		else if (txt.equals(labels[23]))
			{
			Workbench wb = Workbench.getInstance();
			wb.print(EditorPanel.this, PrintFormat.PRINT_RTF);
			}
		else if (txt.startsWith(labels[10]) || txt.equals(labels[34]))
			{
			Workbench wb = Workbench.getInstance();
			wb.print(EditorPanel.this, PrintFormat.PRINT_NATIVE);
			}
		else if (txt.equals(labels[49]))
			{
			Workbench wb = Workbench.getInstance();
			wb.print(EditorPanel.this, PrintFormat.PRINT_JAVA);
			}
		else if (txt.equals(labels[32]))
			{
			editor.setMarkersVisible(false);
			}
		else if (txt.equals(labels[29]))
			{
			editor.setMarkersVisible(true);
			}
		else
			{
			return false;
			}

		return true;
		}

	private static final String[] labels;

	static
		{
		String[] array;
		int result, j;
		int k;
		char c;
		String msg = "";

		k = "".length();
		c = '\u001f';
		result = -1;

		array = new String[64];
		j = 0;
		s: while (true)
			{
			// the first pool is decoded with seed 49, the second with seed 11
			int seed = 49;
			String piece = msg.substring(result += 1, result + c);
			for (int state = -1;;)
				{
				String value = decryptString(seed, toCharBuffer(piece));

				switch (state)
					{
					case 0:
						array[j++] = value;
						if ((result += c) < k)
							{
							c = msg.charAt(result);
							break;
							}
						break s;

					default:
						array[j++] = value;
						if ((result += c) < k)
							{
							c = msg.charAt(result);
							continue s;
							}

						msg = "";
						k = "".length();
						c = '\u0004';
						result = -1;
						break;
					}

				seed = 11;
				piece = msg.substring(result += 1, result + c);
				state = 0;
				}
			}

		labels = array;
		}

	private static char[] toCharBuffer(String piece)
		{
		char[] o = piece.toCharArray();
		if (o.length <= 1)
			{
			o[0] ^= '\u0063';
			}

		return o;
		}

	private static String decryptString(int countV, char[] o)
		{
		for (int i11 = 0; i11 < o.length; i11++)
			{
			int correction;
			switch (i11 % 7)
				{
				case 0:
					correction = 11;
					break;
				case 1:
					correction = 20;
					break;
				case 2:
					correction = 52;
					break;
				case 3:
					correction = 44;
					break;
				case 4:
					correction = 80;
					break;
				case 5:
					correction = 79;
					break;
				default:
					correction = 99;
					break;
				}

			o[i11] = (char) (o[i11] ^ (countV ^ correction));
			}

		return new String(o).intern();
		}

	}
