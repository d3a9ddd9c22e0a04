package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

@SuppressWarnings({ "serial" })
public class PlaybackPanel extends EditorPanel {

	
	public PlaybackPanel(String name) {
		super.initialize(name, false, false, false, false);

		// Bind the hotkey to its action
		final InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		final ActionMap actionMap = this.getActionMap();
		inputMap.put(hotKey, s[2]);
		actionMap.put(s[2], new KeyBindings(s[6], this.listener));

		setActive(false);
	}
	
	@Override
	public List<JMenuItem> getTrailingMenuItems() {
		
		firstItem = new ActionMenuItem(
				0xFFFF, s[14], '\0', null, 
				KeyEvent.VK_E, ComboUtil.menuShortcutMask, null);
		firstItem.addActionListener(this.listener);
		
		secondItem = new ActionMenuItem(
				0xFFFF, s[1], '\0', null, 
				KeyEvent.VK_I, ComboUtil.menuShortcutMask, null);
		secondItem.addActionListener(this.listener);
		
		fourthItem = new ActionMenuItem(
				0xFFFF, s[13], '\0', null, 
				KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK, s[9]);
		fourthItem.addActionListener(this.listener);
		
		thirdItem = new ActionMenuItem(
				0xFFFF, s[11], 'o', null, 
				KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK, null);
	
		thirdItem.addActionListener(this.listener);
		
		List<JMenuItem> list = new ArrayList<JMenuItem>();
		list.add(firstItem);
		list.add(secondItem);
		list.add(thirdItem);
		list.add(fourthItem);
		
		return list;
	}
	
	/*
	 **** EditorPanel Overrides ****
	 */

	@Override
	public JPanel createHeaderPanel() {

		FormPanel headerPanel = new FormPanel();

		mainButton = new JButton(s[15]);
		mainButton.setDefaultCapable(false);
		mainButton.setRequestFocusEnabled(false);
		mainButton.addActionListener(listener);
		headerPanel.add(mainButton, 515);

		JButton ptrButton = headerPanel.addButton(
				s[12], 3, listener);
		ptrButton.setDefaultCapable(false);
		ptrButton.setRequestFocusEnabled(false);
		
		JButton oopsButton = headerPanel.addButton(
				s[10], 4115, listener);
		oopsButton.setDefaultCapable(false);
		oopsButton.setRequestFocusEnabled(false);
		headerPanel.finishLayout();

		return headerPanel;
	}

	@Override
	protected boolean dispatchAction(ActionEvent e) {

		if (super.dispatchAction(e))
			return true;

		String action = e.getActionCommand();
		if (action.startsWith(s[3]) && active) {
			CommandRunner.getInstance().switchTo(AppMode.NONE, this);
		} 
		else if (action.equals(s[8])) {
			Workbench.showHelp(s[0], this);
		} 
		else if (action.equals(s[5]) && active) {
			if (!thirdItem.isEnabled()) return true;
			thirdItem.setEnabled(false);
			secondItem.setEnabled(false);
			fourthItem.setEnabled(false);
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(hotKey);
			PlaybackControl.select(PlaybackControl.STOPPED);
			CommandRunner.getInstance().stop();
		}
		else if (action.equals(s[7]) && active) {
			if (!secondItem.isEnabled()) return true;
			PlaybackControl.select(PlaybackControl.PLAYING);
		} 
		// Fallback
		else {
			Workbench.getInstance().dispatchAction(e);
		}

		return true;
	}
	
	public void setActive(boolean active) {
		this.active = active;
		mainButton.setEnabled(this.active);
		thirdItem.setEnabled(this.active);
		firstItem.setEnabled(this.active);
		secondItem.setEnabled(this.active);
		fourthItem.setEnabled(this.active);
		if (this.active) {
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(hotKey, s[4]);
			PlaybackControl.activate();			
		} 
		else {
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(hotKey);
		}
	}
		

	/*
	 **** Fields ****
	 */

	private static final String[] s; 
	private ActionListener listener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			dispatchAction(e);
		}
	};

	private JButton mainButton;
	private ActionMenuItem firstItem;
	private ActionMenuItem secondItem;
	private ActionMenuItem thirdItem;
	private ActionMenuItem fourthItem;
	private static KeyStroke hotKey;
	private boolean active;

	
	// Decodes the packed string table in two passes, then sets up the hotkey
	static {
		String[] strings = new String[16];
		int count = 0;
		String packed = "";
		int length = ""
				.length();
		char chunkLength = '\u0019';
		int index = -1;
		outer: while (true) {
			int key = 9;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				String decoded = decodeString(key, prepareChars(chunk));
				switch (stage) {
				case 0:
					strings[count++] = decoded;
					if ((index += chunkLength) < length) {
						chunkLength = packed.charAt(index);
						break;
					}
					s = strings;
					hotKey = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK);
					break outer;
				default:
					strings[count++] = decoded;
					if ((index += chunkLength) < length) {
						chunkLength = packed.charAt(index);
						continue outer;
					}
					packed = "";
					length = "".length();
					chunkLength = '\u000b';
					index = -1;
					break;
				}
				key = 31;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				stage = 0;
			}
		}
	}
	
	private static char[] prepareChars(String str) {
		char[] cs = str.toCharArray();
		if(cs.length < 2) {
			cs[0] ^= 30 + 1; 
		}
		return cs;
	}

	private static String decodeString(int key, char[] chars) {
		char[] cs = chars;
		int k = key;
		for (int i = 0, len = cs.length; i < len; i++) {
			int c = i % 7;
			cs[i] ^= k ^ (c == 0 ? '_' : (c == 1 ? 'u' : (c == 2 ? '0' : (c == 3 ? 'H' : (c == 4 ? 'R' : (c == 5 ?
					'z' : 31))))));
		}
		return new String(cs).intern();
	}
}
