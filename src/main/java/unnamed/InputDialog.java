/*
 * Builds a form with two path combo boxes, a check box, mode, format and fold-action combos, and a
 * row of action buttons. When a parent frame is given, the form sits inside its own dialog;
 * otherwise it is an embedded panel with a title label. Button presses go through actionHandler to
 * the current Listener as onChanged(this, command), and then both path inputs record their current
 * text. The title follows the file path passed to updateTitle. The mode combo is disabled while
 * the listener reports itself active, and getMode then returns plain text.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class InputDialog extends FormPanel {
	
	private static final String[] labels;
	private static String[] buttonKeys;
	private PathComboBox pathInput;
	private PathComboBox secondaryInput;
	private JComboBox<DisplayMode> modeBox;
	private JCheckBox checkBox;
	private JComboBox<FoldAction> actionBox;
	private JComboBox<OutputFormat> formatBox;
	private JDialog dialog;
	private JLabel titleLabel;
	private JButton plainTextButton;
	private Listener listener;
	
	static {

		// decode the string table, stored as two length-prefixed segments
		String text = "";
		// Each segment is a run of chunks. The first chunk's length is preset in k, and each later
		// chunk is preceded by one char holding its length. Because offset starts at -1, the
		// increment at the top of the loop steps over that length char.
		String[] items = new String[25];
		int count = 0;
		int length = text.length();
		int k = 6;
		int offset = -1;
		while (true) {
			offset++;
			items[count++] = decodeString(29, toXorChars(text.substring(offset, offset + k)));
			if ((offset += k) >= length) {
				break;
			}
			k = text.charAt(offset);
		}

		text = "";
		length = text.length();
		k = 9;
		offset = -1;
		while (true) {
			offset++;
			items[count++] = decodeString(5, toXorChars(text.substring(offset, offset + k)));
			if ((offset += k) >= length) {
				break;
			}
			k = text.charAt(offset);
		}
		
		labels = items;
		// These eight entries become the button keys, and this order is the order in which the
		// constructor adds the buttons.
		buttonKeys = new String[] { items[22], items[8], items[18], items[17], items[16], items[10], items[7], items[13] };
	}
	
	void attachKeyListener(JComboBox<?> combo) {
		combo.getEditor().getEditorComponent().addKeyListener(new ModifierEnterListener(this));
	}
	
	private static char[] toXorChars(String s) {
		
		char[] chars = s.toCharArray();
		// A one-char chunk gets an extra XOR with 0x5a before decodeString; longer chunks pass
		// through unchanged.
		if (chars.length < 2)
			chars[0] ^= 0x5a;
		return chars;
	}
	
	private static String decodeString(int k, char[] data) {
		
		int i = 0;
		int limit = data.length;
		while(limit > i) {
			int key;
			// Each char is XORed with k combined with one of seven keys chosen by its position
			// modulo 7, and the resulting string is interned.
			switch (i % 7) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 9;
					break;
				case 4:
					key = 102;
					break;
				case 5:
					key = 125;
					break;
				default:
					key = 90;
					break;
			}
			data[i] = (char) (data[i] ^ (k ^ key));
			i++; 
		}
		
		return new String(data).intern();
	}

	public InputDialog(Frame parentFrame, String initialPath, Listener initialListener) {

		// Without a parent frame there is no window title, so the title is shown in a label added
		// at the top of the panel.
		if(parentFrame == null) {
			
			titleLabel = (JLabel) add(new LabelPanel(labels[15]), 33283);
		}
		
		addLabel(labels[15], 33793);
		pathInput = new ThemedPanel(this, true, labels[20]);
		add(new ComponentWrapper(pathInput), 11);
		addLabel(labels[2], 33793);
		secondaryInput = new PathComboBox(true, labels[2]);
		add(new ComponentWrapper(secondaryInput), 11);
		checkBox = addCheckBox(labels[4], 33793, true);
		addLabel(labels[11], 33024);
		modeBox = new AdaptiveComboBox<DisplayMode>(labels[14]);
		for(DisplayMode mode : DisplayMode.values()) {
			modeBox.addItem(mode);
		}
		
		add(modeBox, 26);
		modeBox.addActionListener(e -> updateButtonState());
		addSpacer(33);
		addLabel(labels[0], 33024);
		formatBox = new AdaptiveComboBox<>(labels[9]);
		for(OutputFormat format : OutputFormat.values()) {
			formatBox.addItem(format);
		}
		add(formatBox, 26);
		addSpacer(33);
		addLabel(labels[24], 33024);
		actionBox = new AdaptiveComboBox<FoldAction>(labels[12]);
		actionBox.addItem(FoldAction.UNFOLD);
		actionBox.addItem(FoldAction.STOP);
		actionBox.addItem(FoldAction.SKIP);
		add(actionBox, 26);
		addSpacer(33);
		// Every button except the last gets the 1024 bit added to its constraints. All buttons
		// share actionHandler, and the one whose key equals labels[3] is kept so that
		// updateButtonState can enable or disable it.
		int m = 0;
		while(m < buttonKeys.length) {
			JButton actionButton = addButton(buttonKeys[m], 0x13 | 
					(m < buttonKeys.length - 1 ? 1024 : 0), actionHandler);
			actionButton.setDefaultCapable(false);
			actionButton.setMargin(new Insets(0, 0, 0, 0));
			if(buttonKeys[m].equals(labels[3])) {
				plainTextButton = actionButton;
			}
			++m;
		}

		JButton extraButton = addButton(labels[1], 19, actionHandler);
		extraButton.setDefaultCapable(false);
		extraButton.setMargin(new Insets(0, 0, 0, 0));

		if(parentFrame != null) {
			addButton(labels[5], 17, actionHandler).setMargin(new Insets(0, 0, 0, 0));
		}
		
		// Dialog mode wraps this panel in a packed dialog. Embedded mode instead adds a filler
		// panel and installs FocusTracker on this panel.
		if(parentFrame != null) {
			dialog = new SolsaVoDialog(parentFrame);
			dialog.getContentPane().add(this);
			dialog.pack();
		} else {
			add(new JPanel(false), 71);
			FocusTracker.install(this);
		}

		// setListener comes last because it reaches updateButtonState, which reads modeBox and
		// plainTextButton built above.
		finishLayout();
		updateTitle(initialPath);
		setListener(initialListener);
	}

	/**
	 * Messages from any listener other than the current one are dropped, so a replaced listener
	 * can no longer change the title.
	 */
	public void onListenerAction(Listener sender, String message) {

		if (sender != listener) {
			return;
		}

		updateTitle(message);
	}

	/**
	 * This lambda is an instance field initializer, so it is assigned before the constructor body
	 * runs and the addButton calls there receive a non-null handler. The command equal to
	 * labels[6] only hides the dialog. Every other command is forwarded to the listener, and then
	 * both path inputs remember their text.
	 */
	ActionListener actionHandler = e -> {
		
		String command = e.getActionCommand();
		if(command.equals(labels[6])) {
			
			dialog.setVisible(false);
			return;
		}
		
		if(listener != null) {
			
			listener.onChanged(this, command);
		}
		
		resetInputs();
	};

	/**
	 * A null text gives the default title labels[15]. For a path ending in a.txt, the title is
	 * labels[23] + "a.txt" + labels[21] + the Task.describe result when that is non-null, or
	 * labels[19] + "a.txt" otherwise. Only one of dialog and titleLabel is set, depending on
	 * whether a parent frame was given.
	 */
	public void updateTitle(String text) {
		
		String title = labels[15];
		if (text != null) {

			File file = new File(text);
			String task = Task.describe(file);
			if (task != null) {

				title = new StringBuilder().append(labels[23]).append(file.getName()).append(labels[21]).append(task)
						.toString();
			} else {

				title = new StringBuilder().append(labels[19]).append(file.getName()).toString();
			}
		}
		if (dialog != null) {
			dialog.setTitle(title);
		} else if (titleLabel != null) {
			titleLabel.setText(title);
		}
	}
	
	/**
	 * The plain-text button is usable when the mode combo is locked, since getMode then reports
	 * PLAIN_TEXT anyway, or when plain text is the selected mode.
	 */
	private void updateButtonState() {
		DisplayMode selectedMode = ComboUtil.getSelectedItem(modeBox);
		plainTextButton.setEnabled(!modeBox.isEnabled() 
				|| selectedMode == DisplayMode.PLAIN_TEXT);
	}
	
	public void disposeDialog() {
		if(dialog != null) {
			dialog.dispose();
		}
	}
	
	public boolean isCheckBoxSelected() {
		return checkBox.isSelected();
	}
	
	public FoldAction getAction() {
		return ComboUtil.getSelectedItem(actionBox);
	}
	
	public String getSecondaryText() {
		return secondaryInput.getText();
	}
	
	public String getPrimaryText() {
		return pathInput.getText();
	}
	
	/**
	 * The mode combo is disabled by updateEnabledState while the listener is active, and
	 * PLAIN_TEXT is then reported regardless of the selection.
	 */
	public DisplayMode getMode() {
		if(modeBox.isEnabled()) {
			return ComboUtil.getSelectedItem(modeBox);
		}
		return DisplayMode.PLAIN_TEXT;
	}
	
	public OutputFormat getFormat() {
		return ComboUtil.getSelectedItem(formatBox);
	}
	
	private void resetInputs() {
		pathInput.rememberCurrent();
		secondaryInput.rememberCurrent();
	}
	
	/**
	 * Copies the clipboard text, if there is any, into the primary combo, then focuses its editor
	 * and selects all of it so typing replaces it. The cast requires the combo's editor component
	 * to be a JTextField.
	 */
	public void fillFromClipboard() {
			  
		String clipboard = ClipboardUtil.getClipboardText(this.getToolkit());
		if(clipboard != null) {
			pathInput.setSelectedItem(clipboard);
		}
		pathInput.getEditor().getEditorComponent().requestFocusInWindow();
		JTextField editor = (JTextField) pathInput.getEditor().getEditorComponent();
		editor.selectAll();
	}
	
	public void hideDialog() {
		dialog.setVisible(false);
	}
	
	/**
	 * Showing the dialog also prefills the primary input from the clipboard. showDialogAt first
	 * positions the dialog relative to the given component.
	 */
	public void showDialog() {
		dialog.setVisible(true);
		fillFromClipboard();
	}
	
	public void showDialogAt(Component component) {
		dialog.setLocationRelativeTo(component);
		dialog.setVisible(true);
		fillFromClipboard();
	}

	/**
	 * With no listener, the enabled state of the mode combo is left as it was.
	 */
	public void updateEnabledState() {
		if(listener != null) {
			modeBox.setEnabled(!listener.isActive());
			updateButtonState();
		}
	}
	
	public void setListener(Listener newListener) {
		listener = newListener;
		updateEnabledState();
	}
}
