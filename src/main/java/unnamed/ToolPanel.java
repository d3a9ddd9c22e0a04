/*
 * Editor panel whose header buttons, toggle and menu items all send their actions through one
 * lambda to dispatchAction. That method first lets the superclass handle the command, then matches
 * it against the static string table and runs the matching editor, runner or workbench action. One
 * command goes to the listener given to the constructor, and unmatched commands go to the
 * workbench. setEnabledState turns the connect and info buttons on or off, and either enables
 * editor input or appends a notice to the editor.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class ToolPanel extends EditorPanel {
	private JButton connectButton;
	private ToggleButton accessToggle;
	private JButton infoButton;
	private ActionMenuItem sendMenuItem;
	private ActionMenuItem receiveMenuItem;
	private MaskedCheckBoxMenuItem autoItem;
	private MaskedCheckBoxMenuItem autoScrollItem;
	private ActionMenuItem firstRadioItem;
	private ActionMenuItem secondRadioItem;
	private boolean active;
	private boolean interactive;
	private ActionListener actionListener;
	private boolean enabled;

	public ToolPanel(String title, ActionListener listener) {
		actionListener = listener;
		initialize(title, true, true, true, true);
		// The panel starts non-interactive, so the first run command switches the runner to
		// interactions mode instead of unpausing it.
		setInteractive(false);
	}

	public boolean isAccessOff() {
		return !accessToggle.isSelected();
	}

	@Override
	public JPanel createHeaderPanel() {
		FormPanel panel = new FormPanel();
		// This single listener is shared by every button and menu item, so all their commands pass
		// through dispatchAction.
		ActionListener listener = actionEvent -> dispatchAction(actionEvent);
		sendMenuItem = new ActionMenuItem(strings[27]);
		sendMenuItem.addActionListener(listener);
		receiveMenuItem = new ActionMenuItem(strings[5]);
		receiveMenuItem.addActionListener(listener);
		autoItem = new MaskedCheckBoxMenuItem(strings[24], false);
		autoItem.addActionListener(listener);
		autoScrollItem = new MaskedCheckBoxMenuItem(strings[8], false);
		autoScrollItem.addActionListener(listener);
		// Both items use the F2 key, but the second adds Shift, so plain F2 and Shift+F2 are
		// distinct accelerators.
		firstRadioItem = new ActionMenuItem(65535, strings[26], '\0', null, KeyEvent.VK_F2, 0, null);
		firstRadioItem.addActionListener(listener);
		secondRadioItem = new ActionMenuItem(65535, strings[0], '\0', null, KeyEvent.VK_F2, KeyEvent.SHIFT_DOWN_MASK, null);
		secondRadioItem.addActionListener(listener);
		connectButton = new JButton(strings[22]);
		// The connect and info buttons start disabled, and only setEnabledState changes them.
		connectButton.setEnabled(false);
		connectButton.setDefaultCapable(false);
		connectButton.setRequestFocusEnabled(false);
		connectButton.addActionListener(listener);
		panel.add(connectButton, 515);
		JButton button = panel.addButton(strings[17], 3, listener);
		button.setDefaultCapable(false);
		button.setRequestFocusEnabled(false);
		JButton button2 = panel.addButton(strings[2], 3, listener);
		button2.setDefaultCapable(false);
		button2.setRequestFocusEnabled(false);
		accessToggle = new ToggleButton(strings[12], strings[10], IconFactory.getIcon(IconType.ACCESS_OFF),
				IconFactory.getIcon(IconType.ACCESS_ON), strings[23], false);
		accessToggle.setRolloverEnabled(false);
		accessToggle.setActionCommand(strings[13]);
		accessToggle.setRequestFocusEnabled(false);
		accessToggle.setMargin(new Insets(0, 0, 0, 0));
		// dispatchAction has two commands that copy the selection between this toggle and
		// autoItem, one in each direction.
		accessToggle.addActionListener(listener);
		panel.add(accessToggle, 36864);
		infoButton = new IconButton(null, IconFactory.getIcon(IconType.INFO), strings[6]);
		infoButton.setActionCommand(strings[4]);
		infoButton.setRequestFocusEnabled(false);
		infoButton.setDefaultCapable(false);
		infoButton.setMargin(new Insets(0, 0, 0, 0));
		infoButton.setToolTipText(strings[3]);
		infoButton.addActionListener(listener);
		infoButton.setEnabled(false);
		panel.add(infoButton, 37017);
		panel.finishLayout();
		return panel;
	}

	public void setEnabledState(boolean enabled) {
		this.enabled = enabled;
		connectButton.setEnabled(enabled);
		infoButton.setEnabled(enabled);
		if (enabled) {
			editor.enableInput();
		} else {
			// The newline and notice are written between beginUpdate and endUpdate; keep any new
			// editor writes inside that pair. Enabling the panel later does not remove them.
			getEditor().beginUpdate();
			insertText("\n", 144);
			insertText(strings[16], 64);
			getEditor().endUpdate();
		}
	}

	@Override
	public java.util.List<JMenuItem> getLeadingMenuItems() {
		java.util.List<JMenuItem> items = new ArrayList<JMenuItem>();
		items.add(sendMenuItem);
		items.add(receiveMenuItem);
		return items;
	}

	@Override
	public java.util.List<JMenuItem> getTrailingMenuItems() {
		java.util.List<JMenuItem> items = new ArrayList<JMenuItem>();
		items.add(firstRadioItem);
		items.add(secondRadioItem);
		// The null entry separates the two F2 items from the two check items, so callers must
		// accept null in the list.
		items.add(null);
		items.add(autoItem);
		items.add(autoScrollItem);
		return items;
	}

	public boolean isActive() {
		return active;
	}

	public void showMessage(String message) {
		editor.showMessage(message);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setStatus(boolean status) {
		getEditor().setStatus(status);
	}

	private void runEditor() {
		getEditor().run();
	}

	private void runDefaultAction() {
		getEditor().applyOptions(EnumSet.of(EditOption.STRIP_FIXED, EditOption.STRIP_CSD));
	}

	@Override
	protected boolean dispatchAction(ActionEvent event) {
		// Commands the superclass handles stop here; every other path also returns true, so every
		// event is reported as handled.
		if (super.dispatchAction(event)) {
			return true;
		}
		String command = event.getActionCommand();
		// This is a prefix match and applies only while enabled; a disabled panel falls through to
		// the later checks and, if none of them match, to the workbench.
		if (command.startsWith(strings[7]) && enabled) {
			// When interactive, the runner is resumed; otherwise it switches to interactions mode
			// with this panel. Focus is requested in both cases.
			if (interactive) {
				CommandRunner.getInstance().setPaused(false);
			} else {
				CommandRunner.getInstance().switchTo(AppMode.INTERACTIONS, this);
			}
			requestFocus();
		} else if (command.equals(strings[1])) {
			runDefaultAction();
		} else if (command.equals(strings[18])) {
			runEditor();
		} else if (command.equals(strings[21])) {
			editor.clearContent();
		} else if (command.equals(strings[9])) {
			editor.saveOutput();
		} else if (command.equals(strings[15])) {
			Workbench.showHelp(strings[25], this);
		} else if (command.equals(strings[20])) {
			autoItem.setSelected(accessToggle.isSelected());
		} else if (command.equals(strings[11])) {
			accessToggle.setSelected(autoItem.isSelected());
		} else if (command.equals(strings[19])) {
			getEditor().setAutoScroll(autoScrollItem.isSelected());
		} else if (command.equals(strings[14])) {
			// Only this command reaches the listener passed to the constructor.
			actionListener.actionPerformed(event);
		} else {
			// Any command not matched above goes to the shared workbench dispatcher.
			Workbench.getInstance().dispatchAction(event);
		}
		return true;
	}

	/**
	 * Filled once by the static block below; lookups in this class use indices 0 to 27.
	 */
	private static final String[] strings;

	// Decodes the string table: two encoded blocks, each split into length-prefixed parts.
	static {
		String[] decoded = new String[28];
		int count = 0;
		String data = "";
		int length = ""
				.length();
		char segment = '\n';
		int position = -1;
		// Each pass takes the part of segment characters that starts after position, decodes it
		// and stores it at the next index. The character just after a part gives the length of the
		// next part.
		outer: while (true) {
			// Parts in the first block decode with key 86, and parts in the second block with key
			// 14, which is set further down.
			int key = 86;
			position++;
			String part = data.substring(position, position + segment);
			int state = -1;
			while (true) {
				String text = decode(key, toChars(part));
				switch (state) {
				case 0:
					decoded[count++] = text;
					if ((position += segment) < length) {
						segment = data.charAt(position);
						break;
					}
					// The table is published only after the last part of the second block has been
					// stored.
					strings = decoded;
					break outer;
				// The default case handles first-block parts. When its data runs out, the code
				// switches to the second block, whose parts then go through case 0.
				default:
					decoded[count++] = text;
					if ((position += segment) < length) {
						segment = data.charAt(position);
						continue outer;
					}
					data = "";
					length = ""
							.length();
					segment = '\f';
					position = -1;
					break;
				}
				key = 14;
				position++;
				part = data.substring(position, position + segment);
				state = 0;
			}
		}
	}

	/**
	 * A one-character part gets an extra XOR with 0x69 before it is decoded.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x69;
		}
		return chars;
	}

	/**
	 * Each char is XORed with key ^ mask, where mask cycles through seven values by index modulo
	 * 7. For example, index 8 uses mask 101, so key 86 gives 86 ^ 101 = 51. The result is
	 * interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 100;
				break;
			case 1:
				mask = 101;
				break;
			case 2:
				mask = 33;
				break;
			case 3:
				mask = 89;
				break;
			case 4:
				mask = 27;
				break;
			case 5:
				mask = 118;
				break;
			default:
				mask = 105;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
