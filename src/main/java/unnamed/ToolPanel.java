package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
	private MaskedCheckBoxMenuItem secondItem;
	private ActionMenuItem firstRadioItem;
	private ActionMenuItem secondRadioItem;
	private boolean active;
	private boolean interactive;
	private ActionListener actionListener;
	private boolean enabled;

	public ToolPanel(String s, ActionListener actionlistener) {
		actionListener = actionlistener;
		initialize(s, true, true, true, true);
		setInteractive(false);
	}

	public boolean isAccessOff() {
		return !accessToggle.isSelected();
	}

	@Override
	public JPanel createHeaderPanel() {
		FormPanel formpanel = new FormPanel();
		ActionListener actionlistener = actionEvent -> dispatchAction(actionEvent);
		sendMenuItem = new ActionMenuItem(strings[27]);
		sendMenuItem.addActionListener(actionlistener);
		receiveMenuItem = new ActionMenuItem(strings[5]);
		receiveMenuItem.addActionListener(actionlistener);
		autoItem = new MaskedCheckBoxMenuItem(strings[24], false);
		autoItem.addActionListener(actionlistener);
		secondItem = new MaskedCheckBoxMenuItem(strings[8], false);
		secondItem.addActionListener(actionlistener);
		firstRadioItem = new ActionMenuItem(65535, strings[26], '\0', null, 113, 0, null);
		firstRadioItem.addActionListener(actionlistener);
		secondRadioItem = new ActionMenuItem(65535, strings[0], '\0', null, 113, 64, null);
		secondRadioItem.addActionListener(actionlistener);
		connectButton = new JButton(strings[22]);
		connectButton.setEnabled(false);
		connectButton.setDefaultCapable(false);
		connectButton.setRequestFocusEnabled(false);
		connectButton.addActionListener(actionlistener);
		formpanel.add(connectButton, 515);
		JButton jbutton = formpanel.addButton(strings[17], 3, actionlistener);
		jbutton.setDefaultCapable(false);
		jbutton.setRequestFocusEnabled(false);
		JButton jbutton1 = formpanel.addButton(strings[2], 3, actionlistener);
		jbutton1.setDefaultCapable(false);
		jbutton1.setRequestFocusEnabled(false);
		accessToggle = new ToggleButton(strings[12], strings[10], IconFactory.getIcon(IconType.ACCESS_OFF),
				IconFactory.getIcon(IconType.ACCESS_ON), strings[23], false);
		accessToggle.setRolloverEnabled(false);
		accessToggle.setActionCommand(strings[13]);
		accessToggle.setRequestFocusEnabled(false);
		accessToggle.setMargin(new Insets(0, 0, 0, 0));
		accessToggle.addActionListener(actionlistener);
		formpanel.add(accessToggle, 36864);
		infoButton = new IconButton(null, IconFactory.getIcon(IconType.INFO), strings[6]);
		infoButton.setActionCommand(strings[4]);
		infoButton.setRequestFocusEnabled(false);
		infoButton.setDefaultCapable(false);
		infoButton.setMargin(new Insets(0, 0, 0, 0));
		infoButton.setToolTipText(strings[3]);
		infoButton.addActionListener(actionlistener);
		infoButton.setEnabled(false);
		formpanel.add(infoButton, 37017);
		formpanel.finishLayout();
		return formpanel;
	}

	public void setEnabledState(boolean flag) {
		enabled = flag;
		connectButton.setEnabled(flag);
		infoButton.setEnabled(flag);
		if (flag) {
			editor.enableInput();
		} else {
			getEditor().beginUpdate();
			insertText("\n", 144);
			insertText(strings[16], 64);
			getEditor().endUpdate();
		}
	}

	@Override
	public java.util.List<JMenuItem> getLeadingMenuItems() {
		java.util.List<JMenuItem> vector = new ArrayList<JMenuItem>();
		vector.add(sendMenuItem);
		vector.add(receiveMenuItem);
		return vector;
	}

	@Override
	public java.util.List<JMenuItem> getTrailingMenuItems() {
		java.util.List<JMenuItem> vector = new ArrayList<JMenuItem>();
		vector.add(firstRadioItem);
		vector.add(secondRadioItem);
		vector.add(null);
		vector.add(autoItem);
		vector.add(secondItem);
		return vector;
	}

	public boolean isActive() {
		return active;
	}

	public void showMessage(String s) {
		editor.showMessage(s);
	}

	public void setActive(boolean flag) {
		active = flag;
	}

	public void setInteractive(boolean flag) {
		interactive = flag;
	}

	public void setStatus(boolean flag) {
		getEditor().setStatus(flag);
	}

	private void runEditor() {
		getEditor().run();
	}

	private void runDefaultAction() {
		getEditor().applyOptions(EnumSet.of(EditOption.STRIP_FIXED, EditOption.STRIP_CSD));
	}

	@Override
	protected boolean dispatchAction(ActionEvent actionevent) {
		if (super.dispatchAction(actionevent)) {
			return true;
		}
		String s = actionevent.getActionCommand();
		if (s.startsWith(strings[7]) && enabled) {
			if (interactive) {
				CommandRunner.getInstance().setPaused(false);
			} else {
				CommandRunner.getInstance().switchTo(AppMode.INTERACTIONS, this);
			}
			requestFocus();
		} else if (s.equals(strings[1])) {
			runDefaultAction();
		} else if (s.equals(strings[18])) {
			runEditor();
		} else if (s.equals(strings[21])) {
			editor.clearContent();
		} else if (s.equals(strings[9])) {
			editor.saveOutput();
		} else if (s.equals(strings[15])) {
			Workbench.showHelp(strings[25], this);
		} else if (s.equals(strings[20])) {
			autoItem.setSelected(accessToggle.isSelected());
		} else if (s.equals(strings[11])) {
			accessToggle.setSelected(autoItem.isSelected());
		} else if (s.equals(strings[19])) {
			getEditor().setAutoScroll(secondItem.isSelected());
		} else if (s.equals(strings[14])) {
			actionListener.actionPerformed(actionevent);
		} else {
			Workbench.getInstance().dispatchAction(actionevent);
		}
		return true;
	}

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
		outer: while (true) {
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
					strings = decoded;
					break outer;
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

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x69;
		}
		return chars;
	}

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
