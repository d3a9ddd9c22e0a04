/*
 * Builds a wizard dialog whose card deck holds up to three pages chosen by the page-type set: a
 * look-and-feel chooser with a preview editor, a checkbox bound to the returned setting, and a
 * page with an optional announcer button. A button-row handler switches cards by action command
 * and keeps pageIndex in step, while updateButtons derives the previous button's state and the
 * next button's label from it. Wizard state lives in static fields, so show resets it on each
 * call.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import solsavo.tool.SolsaVoDialog;

public class StartupWizard {

	private static final String[] strings;
	// Decodes the packed string table chunk by chunk.
	static {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int length = "".length();
		// Each later chunk's length is read from the character just after the previous chunk; only
		// the first length is given here.
		char chunkLength = '\u03a1';
		int offset = -1;
		outer:
		while(true) {
			int key = 9;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while(true) {
				String value = decipher(key, toXorChars(chunk));
				switch(stage) {
				case 0:
					decoded[count++] = value;
					if((offset += chunkLength) < length) {
						chunkLength = packed.charAt(offset);
						break;
					}
					strings = decoded;
					break outer;
				// Stage -1 reads the first packed segment with key 9; when it runs out, the loop
				// moves to a second segment with key 119, and stage 0 publishes the array once
				// that also runs out.
				default:
					decoded[count++] = value;
					if((offset += chunkLength) < length) {
						chunkLength = packed.charAt(offset);
						continue outer;
					}
					packed = "";
					length = "".length();
					chunkLength = '\u001a';
					offset = -1;
					break;
				}
				key = 119;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	/**
	 * XORs each character in place with the key and a mask that repeats every seven positions,
	 * then interns the result.
	 */
	private static String decipher(int key, char[] cb) {
		for(int i = 0, len = cb.length; i < len; i++) {
			cb[i] ^= key ^ mask(i);
		}
		return new String(cb).intern();
	}

	/**
	 * One-character chunks get an extra XOR with 88 before decipher applies its own.
	 */
	private static char[] toXorChars(String s ) {
		char[] cb = s.toCharArray();
		if(cb.length < 2) {
			cb[0] ^= 88;
		}
		return cb;
	}

	private static char mask(int n) {
		switch(n % 7) {
		case 0:
			return 113;
		case 1:
			return 34;
		case 2:
			return 44;
		case 3:
			return 118;
		case 4:
			return 80;
		case 5:
			return 83;
		case 6:
			return 88;
		}
		return 0;
	}
	
	/**
	 * Shared by show, updateButtons and the listeners; pageIndex is the position of the visible
	 * card within pages.
	 */
	static JButton previousButton;
	static JButton nextButton;
	static int pageIndex;
	static List<JComponent> pages = new ArrayList<>();
	static EditorComponent editor;
	static LookAndFeelItem selectedLookAndFeel;
	/**
	 * Set while the combo selection is changed in code, so the item listener skips that change.
	 */
	static boolean updatingBox;
	
	public static StatsReportSetting show(Component parent, EnumSet<PageType> pages, String title) {
		SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, true);
		dialog.setDoublePack(true);
		dialog.setTitle(new StringBuilder().append(strings[13]).append(title).toString());
		CardLayout cardLayout = new CardLayout();
		FormPanel formPanel = new FormPanel();
		dialog.setContentPane(formPanel);
		JPanel deck = new JPanel();
		deck.setLayout(cardLayout);
		StatsReportSetting result = new StatsReportSetting();
		// Static state survives earlier calls, so the list and index are cleared before new pages
		// go in.
		StartupWizard.pages.clear();
		pageIndex = 0;
		// Pages are added in a fixed order whatever the set's order, and the pages list mirrors
		// the deck so pageIndex matches the card shown.
		if(pages.contains(PageType.THEME)) {
			JComponent page = StartupWizard.createEditorPage(parent);
			deck.add(page, strings[3]);
			StartupWizard.pages.add(page);
		}
		if(pages.contains(PageType.STATS_REPORT)) {
			JComponent page = StartupWizard.createStatsPage(result);
			deck.add(page, strings[5]);
			StartupWizard.pages.add(page);
		}
		if(pages.contains(PageType.ANNOUNCEMENT)) {
			JComponent page = StartupWizard.createAnnouncementPage();
			deck.add(page, strings[12]);
			StartupWizard.pages.add(page);
		}
		cardLayout.first(deck);
		formPanel.add(deck, 103);
		OffsetPanel buttonsPanel = formPanel.addButtonRow(StartupWizard.pages.size() == 1 ? strings[18] : strings[2], null, 515, event -> {
			String command = event.getActionCommand();
			if(command.equals(strings[15])) {
				cardLayout.previous(deck);
				dialog.getRootPane().setDefaultButton(nextButton);
				nextButton.requestFocusInWindow();
				pageIndex--;
				StartupWizard.updateButtons();
			}
			else if(command.equals(strings[9])) {
				cardLayout.next(deck);
				pageIndex++;
				StartupWizard.updateButtons();
			}
			else {
				dialog.setVisible(false);
			}
		});
		// The previous button is only looked up when the deck has more than one page.
		if(StartupWizard.pages.size() != 1) {
			StartupWizard.previousButton = buttonsPanel.findButton(strings[4]);
		}
		StartupWizard.nextButton = buttonsPanel.findButton(strings[18]);
		StartupWizard.updateButtons();
		dialog.setAlwaysOnTop(true);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		return result;
	}

	private static void updateButtons() {
		if(previousButton != null) {
			previousButton.setEnabled(pageIndex > 0);
		}
		// With three pages, index 0 or 1 shows strings[18] and index 2 shows strings[7]; a single
		// page always shows strings[6].
		nextButton.setText(pageIndex < pages.size()-1 ? strings[18] : pages.size() == 1 ? strings[6] : strings[7]);
	}

	private static JComponent createEditorPage(Component anchor) {
		FormPanel panel = new FormPanel();
		Settings model = new Settings(3+1);
		model.setLevel(3);
		model.add(Settings.defaultSettings());
		model.add(new EditorFeature());
		// The host ignores editor callbacks; the editor is kept in a static field so the combo
		// listener can refresh the preview.
		editor = new EditorComponent(model, new NullEditorHost(), false, true);
		editor.setGraphicsConfig(anchor.getGraphicsConfiguration());
		char[] text = strings[1].toCharArray();
		editor.setContent(text, new char[text.length], text.length, null, false, false);
		panel.add(editor, 547);
		panel.add(new HtmlLabel(strings[8]), 8803);
		JComboBox combo = new AdaptiveComboBox<>(true, strings[10]);
		String activeLookAndFeel = Workbench.getInstance().getLookAndFeelClassName();
		LookAndFeelItem match = null;
		for(UIManager.LookAndFeelInfo installed : Workbench.getLookAndFeels()) {
			LookAndFeelItem item = new LookAndFeelItem(installed.getName(), installed.getClassName());
			combo.addItem(item);
			if(item.className.equals(activeLookAndFeel)) {
				match = item;
			}
		}
		if(match != null) {
			combo.setSelectedItem(match);
		}
		// Falls back to the first installed look and feel when none matches, so a later failed
		// switch has something to revert to.
		selectedLookAndFeel = match;
		if(selectedLookAndFeel == null && combo.getItemCount() > 0) {
			selectedLookAndFeel = (LookAndFeelItem) combo.getItemAt(0);
		}
		combo.addItemListener(event -> {
			if(StartupWizard.updatingBox) {
				return;
			}
			else if(event.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			LookAndFeelItem item = (LookAndFeelItem) event.getItem();
			// Applying waits for a later turn of the event thread; a null result means the switch
			// failed, so the combo returns to the last applied item.
			SwingUtilities.invokeLater(() -> {
				String applied = Workbench.getInstance().applyLookAndFeel(item.className, item.name, panel);
				if(applied != null) {
					StartupWizard.selectedLookAndFeel = item;
					StartupWizard.editor.refreshView();
					StartupWizard.editor.repaintPanels();
				}
				else {
					if(StartupWizard.selectedLookAndFeel == null) {
						return;
					}
					updatingBox = true;
					combo.setSelectedItem(StartupWizard.selectedLookAndFeel);
					updatingBox = false;
				}
			});
		});
		panel.add(combo, 1);
		return panel;
	}

	private static JComponent createStatsPage(StatsReportSetting setting) {
		FormPanel panel = new FormPanel();
		HtmlLabel label = new HtmlLabel(strings[0]);
		FormPanel borderPanel = new FormPanel();
		borderPanel.add(label, 615);
		borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		panel.add(borderPanel, 615);
		JCheckBox checkBox = new JCheckBox(strings[17]);
		// The checkbox starts from the setting, true by default, and each toggle writes straight
		// into the object show returns.
		checkBox.setSelected(setting.isEnabled());
		checkBox.addActionListener(e -> StatsReportSetting.setEnabled(setting, checkBox.isSelected()));
		panel.add(checkBox, 1);
		return panel;
	}

	private static JComponent createAnnouncementPage() {
		FormPanel panel = new FormPanel();
		HtmlLabel label = new HtmlLabel(strings[14]);
		FormPanel borderPanel = new FormPanel();
		borderPanel.add(label, 615);
		borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		panel.add(borderPanel, 615);
		// The button is added only when the announcer reports it is available.
		if(Announcer.isAvailable()) {
			JButton button = new JButton(strings[11]);
			button.addActionListener(evt -> Announcer.announce(strings[16], panel));
			panel.add(button, 1);
		}
		return panel;
	}
}
