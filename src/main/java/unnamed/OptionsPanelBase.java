package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import solsavo.tool.SolsaVoDialog;

/**
 * A settings dialog over one level of a Settings chain. Each option shown gets an editor (made
 * from its definition in Settings.globalOptions) behind a ValueCheckBox: checked, the option
 * inherits its value from the parent level; unchecked, it has the value typed in the editor.
 * The dialog loads the values when it is shown and writes them back on OK or Apply.
 */
abstract class OptionsPanelBase extends SolsaVoDialog implements ActionListener {
	/** The sample texts of the four font styles: plain, bold, italic, bold italic. */
	static final String[] previewSamples = { "Plain", "Bold", "Italic", "Bold Italic" };

	private final Settings target;
	/** The editors of the options shown, by option id. */
	final ValueCheckBox[] editors = new ValueCheckBox[Settings.OPTION_COUNT];
	/** The editors of the per-scheme options shown, by scheme and option id. */
	final ValueCheckBox[][] schemeEditors = new ValueCheckBox[Settings.schemeCount][Settings.schemeOptions.length];
	/** Set while the dialog itself fills the editors, so change listeners can ignore it. */
	boolean updatingEditors;

	OptionsPanelBase(Settings settings, JFrame owner) {
		super(owner);
		this.target = settings;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelDialog();
				setVisible(false);
			}
		});
		getRootPane().registerKeyboardAction(e -> openHelp(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/** Shows the help on this dialog. */
	public abstract void openHelp();

	/** Makes the editor of the option, once. */
	void createEditor(int id) {
		if (editors[id] == null) {
			editors[id] = new ValueCheckBox(Settings.globalOptions[id].createEditor(), !target.isReadOnly());
		}
	}

	/** Makes the editor of the scheme's option, once. */
	void createSchemeField(int id, int scheme) {
		if (schemeEditors[scheme][id] == null) {
			schemeEditors[scheme][id] = new ValueCheckBox(Settings.schemeOptions[id].createEditor(), !target.isReadOnly());
		}
	}

	/** Makes the editor of the scheme's option shown in the given row, once; a dialog may make its own kinds. */
	public void createSchemeEditor(int id, int scheme, int row) {
		createSchemeField(id, scheme);
	}

	/** Shows the values being edited in the dialog's preview, if it has one. */
	public void updatePreview() {
	}

	/** Reloads the lists of stored records that the dialog shows, if any. */
	public void reloadLists() {
	}

	/** Adds a row (label, editor, inherit box) for each option from id first to before end. */
	void addOptionRows(FormPanel panel, int first, int end, boolean gapAbove, ConversionComboBox units) {
		for (int id = first; id < end; id++) {
			addOptionRow(panel, id, gapAbove && id == first, units);
		}
	}

	/** Adds a row (label, editor, inherit box) for each of the options. */
	void addOptionRows(FormPanel panel, int[] ids, boolean gapAbove, ConversionComboBox units) {
		for (int i = 0; i < ids.length; i++) {
			addOptionRow(panel, ids[i], gapAbove && i == 0, units);
		}
	}

	/** A length field of a row is shown in the unit chosen in units (when given). */
	private void addOptionRow(FormPanel panel, int id, boolean gapAbove, ConversionComboBox units) {
		int gap = gapAbove ? 0x200 : 0;
		createEditor(id);
		panel.addLabel(Settings.globalOptions[id].label, 0x4000 | gap);
		JComponent editor = editors[id].getEditorComponent();
		panel.add(editor, 0x8a | gap);
		panel.add(editors[id], 0x81 | gap);
		if (units != null && editor instanceof ValueField) {
			units.registerField((ValueField) editor);
		}
	}

	/** The value an option has while it inherits: the parent level's, else its default. */
	private Object inheritedValue(int id) {
		return target.parentSettings != null ? target.parentSettings.effectiveValues[id]
				: Settings.globalOptions[id].defaultValue;
	}

	/** Fills the editors from the settings (selectCurrent: also select what the settings select). */
	public void loadValues(boolean selectCurrent) {
		updatingEditors = true;
		for (int id = 0; id < editors.length; id++) {
			if (editors[id] == null) {
				continue;
			}
			Object own = target.values[id] != null ? target.values[id] : Settings.globalOptions[id].defaultValue;
			editors[id].setSelectedValue(inheritedValue(id));
			editors[id].setSelected(false);
			editors[id].setUnselectedValue(own);
			editors[id].setSelected(target.inherited[id]);
		}
		updatingEditors = false;
	}

	/** Whether an editor differs from the settings. */
	public boolean hasChanges() {
		for (int id = 0; id < editors.length; id++) {
			if (editors[id] == null) {
				continue;
			}
			if (editors[id].isSelected() != target.inherited[id]) {
				return true;
			}
			if (!editors[id].isSelected() && !sameValue(editors[id].getValue(), target.values[id])) {
				return true;
			}
		}
		return false;
	}

	private static boolean sameValue(Object a, Object b) {
		if (a instanceof BooleanValue2 && b instanceof BooleanValue2) {
			return ((BooleanValue2) a).getValue() == ((BooleanValue2) b).getValue();
		}
		return a == null ? b == null : b != null && a.toString().equals(b.toString());
	}

	/** Writes the editors into the settings and tells its listeners. */
	public void applyChanges() {
		for (int id = 0; id < editors.length; id++) {
			if (editors[id] == null) {
				continue;
			}
			target.inherited[id] = editors[id].isSelected();
			target.values[id] = editors[id].getValue();
		}
		fireSettingsChanged();
	}

	public void fireSettingsChanged() {
		target.fireChange(0);
	}

	/** Lets every option shown inherit its value again. */
	public void resetValues() {
		for (ValueCheckBox editor : editors) {
			if (editor != null) {
				editor.setSelected(true);
			}
		}
	}

	/** Called when the dialog is closed without applying; the editors are reloaded when it is shown again. */
	public void cancelDialog() {
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible && !isVisible()) {
			loadValues(true);
		}
		super.setVisible(visible);
	}

	/** The button row: the default button (OK) applies and closes; Apply, Defaults, Help and Cancel. */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (e.getSource() == getRootPane().getDefaultButton() || "OK".equals(command)) {
			applyChanges();
			setVisible(false);
		} else if ("Apply".equals(command)) {
			applyChanges();
		} else if ("Defaults".equals(command)) {
			resetValues();
		} else if ("Help".equals(command)) {
			openHelp();
		} else if (e.getSource() instanceof JButton) {
			cancelDialog();
			setVisible(false);
		}
	}
}
