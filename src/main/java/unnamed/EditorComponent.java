package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DocumentFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.rtf.RTFEditorKit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import solsavo.tool.OutputListener;

/**
 * The program's text view: a styled text pane in a scroll panel. Each char carries a style code
 * (low 6 bits: the colour style, see {@link StyleColors}; {@link #FIXED} bits: written by the
 * program, not typed; {@link #DIAGRAM}: a diagram char). A language mode's scanner colours the
 * text. It shows previews (settings dialogs, the start wizard), the output of tools and
 * processes (with jumps to the error lines of their output) and interactive consoles.
 */
public class EditorComponent extends Config
{
	/** Style bits of text written by the program (messages, prompts, output). */
	static final int FIXED = 0x40 | 0x80 | 0x100;
	/** Style bit of diagram chars. */
	static final int DIAGRAM = 0x200;
	/** Character attribute holding a char's style code. */
	private static final Object STYLE = "styleCode";
	/** A location in the output: "path:line:" or "path:line:column:", or a stack frame "(Name.java:line)". */
	private static final Pattern LOCATION = Pattern.compile("^\\s*(.+?\\.\\w+):(\\d+):(?:(\\d+):)?|\\(([\\w$]+\\.java):(\\d+)\\)");
	private static final Pattern LINK = Pattern.compile("(?:https?|file|ftp)://[^\\s\"'<>()]+");

	/** Whether the views are double-buffered whatever the settings say. */
	static boolean alwaysBuffered;
	/** Decides which drops the views take. */
	static DropHandler dropHandler = new StringDropFilter();
	/** The text flavours a drop or paste is read from. */
	static final String[] textMimeTypes = {
			DataFlavor.stringFlavor.getMimeType(), "text/plain; class=java.io.Reader; charset=Unicode",
			"text/plain; class=java.io.InputStream; charset=UTF-8"};

	private final EditorCallbacks host;
	/** The settings of each tab of the view (one tab). */
	final Settings[] tabs = new Settings[1];
	int currentTab;
	/** The scroll panels that show the text (one). */
	final ViewPanel[] panels = new ViewPanel[1];
	int panelCount;
	final StyleColors palette = new StyleColors();
	/** Whether the views are double-buffered now. */
	boolean doubleBuffered = true;
	/** Whether the view is showing. */
	boolean active;

	private final TextPaneView view;
	private final StyledDocument document;
	private final UndoHistory undoHistory = new UndoHistory();
	private final boolean undoSupported;
	private UndoListener undoListener;
	private SourceScanner scanner;
	private EditTarget owner;
	private File sourceFile;
	private String sourceName;
	private Project project;
	private File workingDir;
	private OutputListener lineListener;
	private Charset charset;
	private final StringBuilder pending = new StringBuilder();
	private int updateDepth;
	private int firstLine;
	private boolean autoScroll = true;
	private boolean followCaret = true;
	private boolean unlocked = true;
	private boolean markersVisible = true;
	private String searchText;
	private final List<Object> rangeTags = new ArrayList<>();
	private Rectangle screen;
	/** Set while the scanner's colours are put on the text: that is no edit to undo. */
	private boolean restyling;
	/** Set while the program writes text: text inserted otherwise was typed (style 0). */
	private boolean writing;

	/**
	 * A view of the settings (its options colour the text) for the host.
	 * @param editable whether the user can type into it
	 * @param wrap whether long lines are wrapped
	 */
	public EditorComponent(Settings settings, EditorCallbacks host, boolean editable, boolean wrap)
	{
		this(host, settings, editable, wrap, false);
		settings.addListener(new SettingsWatcher(new RedrawListener(this)));
	}

	/**
	 * A view of the program's settings for a panel.
	 * @param charKey whether typed chars go into the text
	 * @param f2Supported F2 is left to the panel's key bindings either way
	 * @param stopSupported whether Escape stops the running process
	 * @param undoSupported whether edits can be undone
	 */
	public EditorComponent(EditorCallbacks host, boolean charKey, boolean f2Supported, boolean stopSupported, boolean undoSupported)
	{
		this(host, Settings.getInstance(), charKey, true, undoSupported);
		if (stopSupported)
		{
			bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "stopProcess", this::stopProcess);
		}
	}

	/** A read-only output view of the program's settings. */
	public EditorComponent(EditorCallbacks host)
	{
		this(host, Settings.getInstance(), false, true, false);
	}

	private EditorComponent(EditorCallbacks host, Settings settings, boolean editable, boolean wrap, boolean undoSupported)
	{
		this.host = host;
		this.undoSupported = undoSupported;
		tabs[0] = settings;
		setLayout(new BorderLayout());
		view = new TextPaneView();
		view.wrap = wrap;
		view.setEditable(editable);
		view.setDoubleBuffered(doubleBuffered);
		document = view.getStyledDocument();
		document.addUndoableEditListener(this::undoableEditHappened);
		((AbstractDocument) document).setDocumentFilter(new TypedTextFilter());
		panels[panelCount++] = new ViewPanel(view);
		add(panels[0], BorderLayout.CENTER);
		EditorHandler handler = new EditorHandler(this);
		view.addMouseListener(handler);
		view.addMouseMotionListener(handler);
		view.setDropTarget(new DropTarget(view, new GraphDropListener(this)));
		view.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				if (owner != null)
				{
					FocusHelper.setActive(owner);
				}
			}
		});
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK), "focusNext",
				() -> host.transferFocus(this, true));
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
				"focusPrevious", () -> host.transferFocus(this, false));
		updateStatus();
	}

	private void bindKey(KeyStroke key, String name, Runnable action)
	{
		view.getInputMap().put(key, name);
		view.getActionMap().put(name, new AbstractAction()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				action.run();
			}
		});
	}

	// ---- statics: the packed tables and transfers ----

	/** The big-endian short that ends before end. */
	static int readShort(byte[] bytes, int end)
	{
		return (bytes[end - 2] & 0xFF) << 8 | bytes[end - 1] & 0xFF;
	}

	/** The big-endian int that ends before end. */
	static int readInt(byte[] bytes, int end)
	{
		return readShort(bytes, end - 2) << 16 | readShort(bytes, end);
	}

	/** Writes the value as a big-endian short at pos; returns the position after it. */
	static int writeShort(byte[] bytes, int pos, int value)
	{
		bytes[pos] = (byte) (value >> 8);
		bytes[pos + 1] = (byte) value;
		return pos + 2;
	}

	/** Writes the value as a big-endian int at pos; returns the position after it. */
	static int writeInt(byte[] bytes, int pos, int value)
	{
		return writeShort(bytes, writeShort(bytes, pos, value >>> 16), value);
	}

	/**
	 * Puts the text of the transfer into the editor: with copy at the caret, else in place of the
	 * selection. Returns false if the transfer holds no text of the mode.
	 */
	static boolean importTransfer(EditorComponent editor, Transferable t, TransferMode mode, boolean copy)
	{
		String text = ClipboardUtil.readTextFlavor(t.getTransferDataFlavors(), mode == TransferMode.ANY ? textMimeTypes : null, t, false);
		if (text == null || !editor.view.isEditable())
		{
			return false;
		}
		if (copy)
		{
			editor.view.setSelectionStart(editor.view.getSelectionEnd());
		}
		editor.view.replaceSelection(text);
		return true;
	}

	/** Opens the link in the desktop's browser; if that fails and report is set, the host is told. */
	static void openLink(EditorComponent editor, String url, boolean report)
	{
		try
		{
			Desktop.getDesktop().browse(new URI(url));
		}
		catch (Exception | Error e)
		{
			if (report)
			{
				editor.host.showMessage(url + ": " + e.getMessage());
			}
		}
	}

	/** Whether the copy modifier is held (Control; Alt on the Mac) in the event being handled. */
	boolean copyModifier()
	{
		AWTEvent event = EventQueue.getCurrentEvent();
		int mask = Platform.isMac() ? InputEvent.ALT_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
		return event instanceof InputEvent && (((InputEvent) event).getModifiersEx() & mask) != 0;
	}

	/** The link at the view position, or null. */
	String linkAt(java.awt.Point p)
	{
		int pos = view.viewToModel2D(p);
		int line = document.getDefaultRootElement().getElementIndex(pos);
		Element e = document.getDefaultRootElement().getElement(line);
		Matcher m = LINK.matcher(getLineText(line));
		while (m.find())
		{
			if (pos >= e.getStartOffset() + m.start() && pos < e.getStartOffset() + m.end())
			{
				return m.group();
			}
		}
		return null;
	}

	// ---- content ----

	/**
	 * Shows the first length chars of text with their style codes; a scanner, if given, colours
	 * them from then on.
	 */
	public void setContent(char[] text, char[] styles, int length, SourceScanner scanner, boolean editable, boolean keepUndo)
	{
		this.scanner = scanner;
		try
		{
			document.remove(0, document.getLength());
			appendStyled(text, styles, 0, length);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		view.setEditable(editable);
		if (!keepUndo)
		{
			undoHistory.discardAllEdits();
			fireUndoState();
		}
		view.setCaretPosition(0);
		refreshView();
	}

	/** Appends chars with one style code each. */
	private void appendStyled(char[] text, char[] styles, int from, int to) throws BadLocationException
	{
		int start = from;
		for (int i = from + 1; i <= to; i++)
		{
			if (i == to || styles[i] != styles[start])
			{
				writing = true;
				try
				{
					document.insertString(document.getLength(), new String(text, start, i - start), attributes(styles[start]));
				}
				finally
				{
					writing = false;
				}
				start = i;
			}
		}
	}

	private AttributeSet attributes(int style)
	{
		SimpleAttributeSet a = new SimpleAttributeSet();
		a.addAttribute(STYLE, style);
		StyleConstants.setForeground(a, palette.colorAt(1 + (style & 63)));
		return a;
	}

	/** Appends chars of one style code to the end. */
	public void writeChars(char[] chars, int length, int style)
	{
		append(new String(chars, 0, length), style);
	}

	private void append(String text, int style)
	{
		try
		{
			int lines = document.getDefaultRootElement().getElementIndex(document.getLength());
			writing = true;
			try
			{
				document.insertString(document.getLength(), text, attributes(style));
			}
			finally
			{
				writing = false;
			}
			if (lineListener != null)
			{
				for (int i = lines; i < getLineCount(); i++)
				{
					if (i < getLineCount() - 1 || text.endsWith("\n"))
					{
						lineListener.processLine(getLineText(i));
					}
				}
			}
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		if (updateDepth == 0)
		{
			ensureVisible();
		}
	}

	/** Appends a piece of styled text. */
	public void insertFragment(TextFragment fragment)
	{
		try
		{
			appendStyled(fragment.chars, fragment.styles, 0, fragment.length);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		ensureVisible();
	}

	/** Appends a piece of styled text on a line of its own. */
	public void insertEntry(TextFragment fragment)
	{
		if (document.getLength() > 0 && !getText().endsWith("\n"))
		{
			append("\n", 0x100);
		}
		insertFragment(fragment);
		append("\n", 0x100);
	}

	/** Types the text at the caret, in place of the selection. */
	public void insertPlainText(String text)
	{
		view.replaceSelection(text);
	}

	/** Queues a line of output (flags: 1 show it now); the charset it was read in is the one it is saved in. */
	public void appendLine(String text, int flags, Charset charset)
	{
		this.charset = charset;
		synchronized (pending)
		{
			pending.append(text).append('\n');
		}
		if ((flags & 1) != 0)
		{
			commitPending();
		}
	}

	/** Whether an update is going on (its text is shown at its end). */
	public boolean isBusy()
	{
		return updateDepth > 0;
	}

	/** Writes the queued output into the text. */
	public void commitPending()
	{
		String text;
		synchronized (pending)
		{
			text = pending.toString();
			pending.setLength(0);
		}
		if (!text.isEmpty())
		{
			append(text, 0x100);
		}
	}

	/** Removes the lines up to and including the line. */
	public void removeLines(int lastLine)
	{
		Element root = document.getDefaultRootElement();
		int end = root.getElement(Math.min(lastLine, root.getElementCount() - 1)).getEndOffset();
		try
		{
			document.remove(0, Math.min(end, document.getLength()));
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		firstLine = Math.max(0, firstLine - lastLine - 1);
	}

	/** Removes all text. */
	public void clearContent()
	{
		try
		{
			document.remove(0, document.getLength());
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		firstLine = 0;
	}

	/** Removes all text, queued output, marks and the undo history. */
	public void reset()
	{
		synchronized (pending)
		{
			pending.setLength(0);
		}
		clearContent();
		clearAll();
		undoHistory.discardAllEdits();
		fireUndoState();
	}

	/** Starts a new run of output: its errors are looked for from the next line on. */
	public void activate()
	{
		firstLine = getLineCount();
		autoScroll = true;
	}

	/** Writes following text as one change, shown at endUpdate. */
	public void beginUpdate()
	{
		updateDepth++;
	}

	public void endUpdate()
	{
		if (updateDepth > 0 && --updateDepth == 0)
		{
			ensureVisible();
		}
	}

	/** Lets the user type at the end of the text. */
	public void enableInput()
	{
		view.setEditable(true);
		view.setCaretPosition(document.getLength());
	}

	/** Appends a message of the program on a line of its own. */
	public void showMessage(String message)
	{
		if (document.getLength() > 0 && !getText().endsWith("\n"))
		{
			append("\n", 0x40);
		}
		append(message + "\n", 0x40);
	}

	/**
	 * Takes what was typed after the program's last text as a line of input: it becomes fixed text
	 * and goes to the line listener.
	 */
	public void run()
	{
		int start = document.getLength();
		while (start > 0 && (styleAt(start - 1) & FIXED) == 0)
		{
			start--;
		}
		String input = getText().substring(start);
		try
		{
			document.remove(start, document.getLength() - start);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		append(input.endsWith("\n") ? input : input + "\n", 0x80);
	}

	/** Shows the wait cursor while busy. */
	public void setStatus(boolean busy)
	{
		if (busy)
		{
			host.showWaitCursor();
		}
		else
		{
			host.hideWaitCursor();
		}
	}

	/** Ends the program or the command whose output the view shows. */
	public void stopProcess()
	{
		BuildSupport.endRun(false);
		CommandRunner.getInstance().stop();
	}

	/** The file, name, project and working directory of the output shown: error lines name files relative to the directory. */
	public void setSource(File file, String name, Project project, File workingDir)
	{
		this.sourceFile = file;
		this.sourceName = name;
		this.project = project;
		this.workingDir = workingDir;
	}

	/** The same, and the listener that gets each line written. */
	public void setSource(File file, String name, Project project, File workingDir, OutputListener listener)
	{
		setSource(file, name, project, workingDir);
		this.lineListener = listener;
	}

	private String getText()
	{
		try
		{
			return document.getText(0, document.getLength());
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private int styleAt(int pos)
	{
		Object style = document.getCharacterElement(pos).getAttributes().getAttribute(STYLE);
		return style instanceof Integer ? (Integer) style : 0;
	}

	// ---- lines, errors, marks ----

	/** The number of lines (an empty last line after a line break is not counted). */
	public int getLineCount()
	{
		Element root = document.getDefaultRootElement();
		int count = root.getElementCount();
		Element last = root.getElement(count - 1);
		return last.getEndOffset() - last.getStartOffset() <= 1 ? count - 1 : count;
	}

	/** The first line of the latest run of output. */
	public int getFirstLineIndex()
	{
		return Math.min(firstLine, getLineCount());
	}

	/** The text of the line, without its line break. */
	public String getLineText(int line)
	{
		Element e = document.getDefaultRootElement().getElement(line);
		try
		{
			String text = document.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
			return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
		}
		catch (BadLocationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Whether the line names a location in a file (an error or a stack frame). */
	public boolean isLineMarked(int line)
	{
		return LOCATION.matcher(getLineText(line)).find();
	}

	/**
	 * Opens the file at the location the line names, with the caret there, and returns its window;
	 * null if the line names no location or the file is not there.
	 */
	public BuildSupport getErrorAt(int line)
	{
		Matcher m = LOCATION.matcher(getLineText(line));
		if (!m.find())
		{
			return null;
		}
		boolean frame = m.group(1) == null;
		String path = frame ? m.group(4) : m.group(1);
		File file = new File(path);
		if (!file.isAbsolute())
		{
			File base = frame && sourceFile != null ? sourceFile.getAbsoluteFile().getParentFile() : workingDir;
			file = new File(base, path);
		}
		if (!file.isFile() && !new File(path).isAbsolute() && project != null && project.getProjectFile() != null)
		{
			file = new File(project.getProjectFile().getAbsoluteFile().getParentFile(), path);
		}
		if (!file.isFile())
		{
			return null;
		}
		int column = !frame && m.group(3) != null ? Integer.parseInt(m.group(3)) : 0;
		return BuildSupport.open(file.getPath(), Integer.parseInt(frame ? m.group(5) : m.group(2)), 0, this, column, 0);
	}

	/** Highlights runs of lines, given as pairs of first and last line. */
	public void setHighlightedRanges(List<Integer> ranges)
	{
		clearAll();
		Element root = document.getDefaultRootElement();
		DefaultHighlighter.DefaultHighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(palette.colorAt(StyleColors.RANGE));
		for (int i = 0; i + 1 < ranges.size(); i += 2)
		{
			try
			{
				rangeTags.add(view.getHighlighter().addHighlight(root.getElement(ranges.get(i)).getStartOffset(),
						root.getElement(ranges.get(i + 1)).getEndOffset() - 1, painter));
			}
			catch (BadLocationException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** Removes the highlights and the marks of the error lines. */
	public void clearAll()
	{
		for (Object tag : rangeTags)
		{
			view.getHighlighter().removeHighlight(tag);
		}
		rangeTags.clear();
	}

	/** Shows or hides the marks of the lines that name a location. */
	public void setMarkersVisible(boolean visible)
	{
		markersVisible = visible;
		view.repaint();
	}

	// ---- selection, clipboard, export ----

	public void selectAllText()
	{
		view.selectAll();
	}

	public void copySelectedText()
	{
		view.copy();
	}

	public void cutSelectedText()
	{
		if (view.isEditable())
		{
			view.cut();
		}
		else
		{
			view.copy();
		}
	}

	/** Copies the selection (all the text if none) as plain text, turned as the options say. */
	public void applyOptions(EnumSet<EditOption> options)
	{
		int start = view.getSelectionStart();
		int end = view.getSelectionEnd();
		if (start == end)
		{
			start = 0;
			end = document.getLength();
		}
		String text = getText();
		StringBuilder out = new StringBuilder();
		boolean lineStart = true;
		for (int i = start; i < end; i++)
		{
			char c = text.charAt(i);
			int style = styleAt(i);
			if (options.contains(EditOption.STRIP_FIXED) && (style & FIXED) != 0 && c != '\n')
			{
				continue;
			}
			if ((style & DIAGRAM) != 0 && c != '\n')
			{
				if (options.contains(EditOption.STRIP_CSD))
				{
					continue;
				}
				if (options.contains(EditOption.CSD_TO_SPACE))
				{
					c = ' ';
				}
			}
			if (lineStart && options.contains(EditOption.STRIP_INDENT) && (c == ' ' || c == '\t'))
			{
				continue;
			}
			lineStart = c == '\n';
			out.append(c);
		}
		// plain text carries no colours: BLACK_TEXT needs nothing more here
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(out.toString()), null);
	}

	/** Writes the text in the charset (the output's, if null). */
	public void writeTo(OutputStream stream, Charset charset)
	{
		Charset cs = charset != null ? charset : this.charset != null ? this.charset : ScanContext.defaultCharset();
		try
		{
			Writer writer = new OutputStreamWriter(stream, cs);
			writer.write(getText());
			writer.flush();
		}
		catch (IOException e)
		{
			host.showMessage(e.getMessage());
		}
	}

	/** Saves the text into a file the user chooses. */
	public void saveOutput()
	{
		JFileChooser chooser = new JFileChooser(workingDir);
		if (sourceName != null)
		{
			chooser.setSelectedFile(new File(workingDir, sourceName + ".txt"));
		}
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		try (OutputStream out = new java.io.FileOutputStream(chooser.getSelectedFile()))
		{
			writeTo(out, null);
		}
		catch (IOException e)
		{
			Dialogs.showWarning(this, e.getMessage());
		}
	}

	/**
	 * Prints the text on the page: through the Java or the platform's print dialog, on a
	 * PostScript printer, or into a PostScript or RTF file the user chooses.
	 */
	public void printText(PrintFormat format, PageFormat page)
	{
		try
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			Printable printable = view.getPrintable(null, null);
			switch (format)
			{
				case PRINT_RTF:
				case PRINT_PS_FILE:
				{
					boolean rtf = format == PrintFormat.PRINT_RTF;
					JFileChooser chooser = new JFileChooser(workingDir);
					chooser.setSelectedFile(new File(workingDir, (sourceName != null ? sourceName : "output") + (rtf ? ".rtf" : ".ps")));
					if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
					{
						return;
					}
					try (OutputStream out = new java.io.FileOutputStream(chooser.getSelectedFile()))
					{
						if (rtf)
						{
							new RTFEditorKit().write(out, document, 0, document.getLength());
							return;
						}
						StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
								DocFlavor.SERVICE_FORMATTED.PRINTABLE, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
						if (factories.length == 0)
						{
							throw new PrinterException("No PostScript output");
						}
						job.setPrintService(factories[0].getPrintService(out));
						job.setPrintable(printable, page);
						job.print();
					}
					return;
				}
				case PRINT_POSTSCRIPT:
				{
					PrintService[] services = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.POSTSCRIPT, null);
					if (services.length == 0)
					{
						throw new PrinterException("No PostScript printer");
					}
					job.setPrintService(services[0]);
					job.setPrintable(printable, page);
					if (job.printDialog())
					{
						job.print();
					}
					return;
				}
				case PRINT_JAVA:
				{
					HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
					job.setPrintable(printable, page);
					if (job.printDialog(attributes))
					{
						job.print(attributes);
					}
					return;
				}
				default:
					job.setPrintable(printable, page);
					if (job.printDialog())
					{
						job.print();
					}
			}
		}
		catch (PrinterException | IOException | BadLocationException e)
		{
			Dialogs.showWarning(this, e.getMessage());
		}
	}

	// ---- search and navigation ----

	/**
	 * Asks for the text to find (initial: the proposal, else the selection) and finds it; the plain
	 * search takes no flags.
	 */
	public void openSearch(String initial, char flags, boolean backwards)
	{
		String proposal = initial != null ? initial : view.getSelectedText() != null ? view.getSelectedText() : searchText;
		String text = (String) JOptionPane.showInputDialog(this, "Find:", "Find", JOptionPane.PLAIN_MESSAGE, null, null, proposal);
		if (text == null || text.isEmpty())
		{
			return;
		}
		searchText = text;
		if (backwards)
		{
			findPrevious();
		}
		else
		{
			findNext();
		}
	}

	/** Selects the next occurrence of the searched text after the caret; false if there is none. */
	public boolean findNext()
	{
		if (searchText == null)
		{
			return false;
		}
		String text = getText();
		int at = text.indexOf(searchText, view.getSelectionEnd());
		if (at < 0)
		{
			at = text.indexOf(searchText);
		}
		return selectFound(at);
	}

	/** Selects the occurrence of the searched text before the selection; false if there is none. */
	public boolean findPrevious()
	{
		if (searchText == null)
		{
			return false;
		}
		String text = getText();
		int at = view.getSelectionStart() > 0 ? text.lastIndexOf(searchText, view.getSelectionStart() - 1) : -1;
		if (at < 0)
		{
			at = text.lastIndexOf(searchText);
		}
		return selectFound(at);
	}

	private boolean selectFound(int at)
	{
		if (at < 0)
		{
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		view.select(at, at + searchText.length());
		return true;
	}

	/** Asks for a line number and puts the caret on that line. */
	public void goToLine()
	{
		String answer = JOptionPane.showInputDialog(this, "Line (1-" + Math.max(1, getLineCount()) + "):");
		if (answer == null)
		{
			return;
		}
		try
		{
			int line = Integer.parseInt(answer.trim()) - 1;
			Element root = document.getDefaultRootElement();
			line = Math.max(0, Math.min(line, root.getElementCount() - 1));
			view.setCaretPosition(root.getElement(line).getStartOffset());
			view.requestFocusInWindow();
		}
		catch (NumberFormatException e)
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/** Whether the view scrolls to the end as text comes in. */
	public void setAutoScroll(boolean scroll)
	{
		autoScroll = scroll;
		if (scroll)
		{
			ensureVisible();
		}
	}

	/** Whether the caret moves to the end as text comes in. */
	public void setFollowCaret(boolean follow)
	{
		followCaret = follow;
	}

	/** The caret and the markers: whether the caret follows the output, whether markers show. */
	public void setFlags(boolean follow, boolean markers)
	{
		setFollowCaret(follow);
		setMarkersVisible(markers);
	}

	/** Whether the view may scroll by itself (not scroll-locked). */
	public void setUnlocked(boolean unlocked)
	{
		this.unlocked = unlocked;
	}

	/** Shows the end of the text, if the view follows the output. */
	public void ensureVisible()
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(this::ensureVisible);
			return;
		}
		if (followCaret)
		{
			view.setCaretPosition(document.getLength());
		}
		if (autoScroll && unlocked)
		{
			scrollToEnd();
		}
	}

	public void scrollToEnd()
	{
		SwingUtilities.invokeLater(() -> {
			try
			{
				Rectangle r = view.modelToView2D(document.getLength()).getBounds();
				view.scrollRectToVisible(r);
			}
			catch (BadLocationException | NullPointerException e)
			{
				// not laid out yet
			}
		});
	}

	// ---- display ----

	/** The screen the view will show on: its preferred size stays within half of that screen. */
	public void setGraphicsConfig(GraphicsConfiguration config)
	{
		screen = config == null ? null : config.getBounds();
	}

	@Override
	public java.awt.Dimension getPreferredSize()
	{
		java.awt.Dimension size = super.getPreferredSize();
		if (screen != null && !isPreferredSizeSet())
		{
			size.width = Math.min(size.width, screen.width / 2);
			size.height = Math.min(size.height, screen.height / 2);
		}
		return size;
	}

	/** Tab size (above 0), line numbers, the caret always shown, whether a click moves the caret. */
	public void setFormat(int tabSize, boolean displayLineNumbers, boolean alwaysShowCaret, boolean clickPlacesCursor)
	{
		if (tabSize > 0)
		{
			int width = view.getFontMetrics(view.getFont()).charWidth('m') * tabSize;
			TabStop[] stops = new TabStop[40];
			for (int i = 0; i < stops.length; i++)
			{
				stops[i] = new TabStop(width * (i + 1));
			}
			SimpleAttributeSet a = new SimpleAttributeSet();
			StyleConstants.setTabSet(a, new TabSet(stops));
			document.setParagraphAttributes(0, document.getLength(), a, false);
		}
		panels[0].setRowHeaderView(displayLineNumbers ? new LineNumbers(view) : null);
		view.alwaysShowCaret = alwaysShowCaret;
		view.clickPlacesCursor = clickPlacesCursor;
		updateCaret();
	}

	public void setWordWrap(boolean wrap)
	{
		view.wrap = wrap;
		view.revalidate();
	}

	public void setReadOnly(boolean readOnly)
	{
		view.setEditable(!readOnly);
	}

	/** Colours the text as the language mode does (null: no colouring). */
	public void setHighlighter(ThemeBase theme)
	{
		scanner = theme == null ? null : theme.getSharedScanner();
		refreshView();
	}

	public void setContextMenu(PopupMenu<?> menu)
	{
		view.setComponentPopupMenu(menu);
	}

	/** The panel the view belongs to: it becomes the active one when the view takes the focus. */
	public void setOwner(EditTarget owner)
	{
		this.owner = owner;
	}

	public void focusText()
	{
		view.requestFocusInWindow();
	}

	/** Takes the colours of the look and feel and the settings. */
	public void updateStatus()
	{
		palette.update();
		for (int i = 0; i < panelCount; i++)
		{
			panels[i].setBackground(palette.colorAt(StyleColors.BACKGROUND));
		}
	}

	/** Takes the caret's blink rate from the look and feel and shows it where it must always be. */
	public void updateCaret()
	{
		Object rate = UIManager.get("TextPane.caretBlinkRate");
		view.getCaret().setBlinkRate(rate instanceof Integer ? (Integer) rate : 500);
		view.getCaret().setVisible(view.alwaysShowCaret || view.hasFocus());
	}

	/** Colours the text again (with the mode's scanner) and lays it out. */
	public void refreshView()
	{
		String text = getText();
		int length = text.length();
		char[] chars = text.toCharArray();
		char[] styles = new char[length];
		for (int i = 0; i < length; i++)
		{
			styles[i] = (char) styleAt(i);
		}
		if (scanner != null)
		{
			scanner.tokenize(tabs[currentTab], chars, styles, 0, length, 0, 0, null);
		}
		restyling = true;
		try
		{
			int start = 0;
			for (int i = 1; i <= length; i++)
			{
				if (i == length || styles[i] != styles[start])
				{
					document.setCharacterAttributes(start, i - start, attributes(styles[start]), false);
					start = i;
				}
			}
		}
		finally
		{
			restyling = false;
		}
		revalidate();
	}

	public void repaintPanels()
	{
		for (int i = 0; i < panelCount; i++)
		{
			panels[i].repaint();
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		active = true;
	}

	@Override
	public void removeNotify()
	{
		active = false;
		super.removeNotify();
	}

	// ---- undo ----

	public void setUndoListener(UndoListener listener)
	{
		undoListener = listener;
		fireUndoState();
	}

	private void undoableEditHappened(UndoableEditEvent e)
	{
		if (undoSupported && view.isEditable() && !restyling)
		{
			undoHistory.addEdit(e.getEdit());
			fireUndoState();
		}
	}

	private void fireUndoState()
	{
		if (undoListener != null)
		{
			undoListener.undoStateChanged(undoHistory);
		}
	}

	/** Hears changes of what can be undone and redone. */
	public interface UndoListener
	{
		void undoStateChanged(UndoHistory state);
	}

	/** The edits that can be undone and redone. */
	public static class UndoHistory extends UndoManager
	{
		/** The name of the edit that undo would take back, "" if none. */
		public String getUndoName()
		{
			UndoableEdit edit = editToBeUndone();
			return edit == null ? "" : edit.getPresentationName();
		}

		/** The name of the edit that redo would do again, "" if none. */
		public String getRedoName()
		{
			UndoableEdit edit = editToBeRedone();
			return edit == null ? "" : edit.getPresentationName();
		}
	}

	// ---- parts ----

	/** The text pane: wraps lines on demand, shows the marks of the location lines. */
	final class TextPaneView extends JTextPane
	{
		boolean wrap = true;
		boolean alwaysShowCaret;
		boolean clickPlacesCursor = true;

		@Override
		public boolean getScrollableTracksViewportWidth()
		{
			return wrap || getParent() == null || getUI().getPreferredSize(this).width <= getParent().getWidth();
		}

		@Override
		protected void processMouseEvent(java.awt.event.MouseEvent e)
		{
			if (!clickPlacesCursor && e.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED && !e.isPopupTrigger())
			{
				requestFocusInWindow();
				return;
			}
			super.processMouseEvent(e);
		}

		@Override
		protected void paintComponent(java.awt.Graphics g)
		{
			super.paintComponent(g);
			Rectangle clip = g.getClipBounds();
			if (markersVisible && clip != null)
			{
				Element root = document.getDefaultRootElement();
				g.setColor(palette.colorAt(StyleColors.MARK));
				int first = root.getElementIndex(viewToModel2D(clip.getLocation()));
				int last = root.getElementIndex(viewToModel2D(new java.awt.Point(clip.x + clip.width, clip.y + clip.height)));
				for (int i = Math.max(first, getFirstLineIndex()); i <= last && i < getLineCount(); i++)
				{
					if (isLineMarked(i))
					{
						try
						{
							Rectangle r = modelToView2D(root.getElement(i).getStartOffset()).getBounds();
							g.fillRect(0, r.y, getWidth(), r.height);
						}
						catch (BadLocationException e)
						{
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
	}

	/** Gives typed, pasted and dropped text style 0, whatever it would take over from the text before it. */
	final class TypedTextFilter extends DocumentFilter
	{
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attributes) throws BadLocationException
		{
			fb.insertString(offset, text, writing ? attributes : attributes(0));
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attributes) throws BadLocationException
		{
			fb.replace(offset, length, text, writing ? attributes : attributes(0));
		}
	}

	/** A scroll panel showing the text; its background is the view's. */
	static final class ViewPanel extends JScrollPane
	{
		final JTextPane view;

		ViewPanel(JTextPane view)
		{
			super(view);
			this.view = view;
		}

		@Override
		public void setBackground(Color color)
		{
			super.setBackground(color);
			if (view != null)
			{
				view.setBackground(color);
				getViewport().setBackground(color);
			}
		}
	}

	/** The line numbers beside the text. */
	static final class LineNumbers extends JComponent
	{
		private final JTextPane view;

		private final javax.swing.event.DocumentListener listener = new javax.swing.event.DocumentListener()
		{
			public void insertUpdate(javax.swing.event.DocumentEvent e) { revalidate(); repaint(); }
			public void removeUpdate(javax.swing.event.DocumentEvent e) { revalidate(); repaint(); }
			public void changedUpdate(javax.swing.event.DocumentEvent e) { }
		};

		LineNumbers(JTextPane view)
		{
			this.view = view;
		}

		@Override
		public void addNotify()
		{
			super.addNotify();
			view.getDocument().addDocumentListener(listener);
		}

		@Override
		public void removeNotify()
		{
			view.getDocument().removeDocumentListener(listener);
			super.removeNotify();
		}

		@Override
		public java.awt.Dimension getPreferredSize()
		{
			int lines = view.getDocument().getDefaultRootElement().getElementCount();
			return new java.awt.Dimension(view.getFontMetrics(view.getFont()).stringWidth(lines + "  "), view.getPreferredSize().height);
		}

		@Override
		protected void paintComponent(java.awt.Graphics g)
		{
			Element root = view.getDocument().getDefaultRootElement();
			g.setFont(view.getFont());
			g.setColor(Color.GRAY);
			int ascent = g.getFontMetrics().getAscent();
			for (int i = 0; i < root.getElementCount(); i++)
			{
				try
				{
					Rectangle r = view.modelToView2D(root.getElement(i).getStartOffset()).getBounds();
					if (r.y + r.height >= g.getClipBounds().y && r.y <= g.getClipBounds().y + g.getClipBounds().height)
					{
						g.drawString(String.valueOf(i + 1), 2, r.y + ascent);
					}
				}
				catch (BadLocationException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The colours of the view: slot 0 the background, then one per style (slot 1 + style). */
	static final class StyleColors
	{
		static final int BACKGROUND = 0;
		/** Highlighted line ranges and marked lines. */
		static final int RANGE = 65;
		static final int MARK = 66;
		private static final Color[] STYLE_COLORS = {
				null, new Color(0x00, 0x00, 0xC0), new Color(0x00, 0x80, 0x00), new Color(0x80, 0x00, 0x80),
				new Color(0x80, 0x80, 0x80), new Color(0xA0, 0x50, 0x00), new Color(0x00, 0x80, 0x80),
				new Color(0xC0, 0x00, 0x00), new Color(0x60, 0x60, 0x00), new Color(0x00, 0x60, 0xC0),
				new Color(0x90, 0x30, 0x60), new Color(0x40, 0x40, 0x40), new Color(0x30, 0x70, 0x30),
				new Color(0x50, 0x50, 0xA0), new Color(0x70, 0x40, 0x00), new Color(0x40, 0x00, 0x70),
				new Color(0x00, 0x00, 0x80)};
		private final Color[] colors = new Color[67];

		StyleColors()
		{
			update();
		}

		/** Takes the look and feel's text colours; style 0 is the plain foreground. */
		void update()
		{
			Color background = UIManager.getColor("TextPane.background");
			Color foreground = UIManager.getColor("TextPane.foreground");
			colors[BACKGROUND] = background != null ? background : Color.WHITE;
			colors[1] = foreground != null ? foreground : Color.BLACK;
			for (int i = 2; i < 65; i++)
			{
				colors[i] = i - 1 < STYLE_COLORS.length ? STYLE_COLORS[i - 1] : colors[1];
			}
			colors[RANGE] = new Color(0xFF, 0xF0, 0xA0);
			colors[MARK] = new Color(0xFF, 0x00, 0x00, 0x30);
		}

		Color colorAt(int slot)
		{
			return colors[slot];
		}
	}

	/** Passes the end of a settings change on to the redraw listener. */
	private static final class SettingsWatcher implements ProgressListener
	{
		private final RedrawListener2 listener;

		SettingsWatcher(RedrawListener2 listener)
		{
			this.listener = listener;
		}

		@Override
		public void onStarted()
		{
		}

		@Override
		public void onProgress(int step, String dir, String action)
		{
		}

		@Override
		public void onFinished()
		{
			listener.onRedraw(true);
			listener.onRefresh();
		}
	}
}
