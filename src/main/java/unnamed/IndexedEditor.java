package unnamed;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

/**
 * The editor of a scheme option that picks one of a number of indexes (0 to count - 1); a new
 * choice is shown in the appearance dialog's preview. The scheme is the one whose option it edits.
 */
class IndexedEditor extends JComboBox<Integer> implements FontNameSource {
	IndexedEditor(AppearanceSettingsPanel owner, int count, boolean editable, int scheme, String name) {
		for (int i = 0; i < count; i++) {
			addItem(i);
		}
		setEditable(editable);
		getAccessibleContext().setAccessibleName(name);
		addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED && !owner.updatingEditors) {
				owner.updatePreview();
			}
		});
	}

	@Override
	public Object getValue() {
		return getSelectedItem();
	}

	@Override
	public void setValue(Object value) {
		setSelectedItem(value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim()));
	}
}
