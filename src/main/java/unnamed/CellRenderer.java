package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/** Shows the method entries of an {@link ArgumentDialog} by their descriptions; entries its filter would hide are dimmed. */
final class CellRenderer extends DefaultListCellRenderer {
	private final ArgumentDialog dialog;
	private final Icon icon;

	/** @param icon shown before each entry, or null */
	CellRenderer(ArgumentDialog dialog, Icon icon) {
		this.dialog = dialog;
		this.icon = icon;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		MethodEntry entry = (MethodEntry) value;
		super.getListCellRendererComponent(list, entry == null ? "" : entry.getDescription(), index, isSelected,
				cellHasFocus);
		setIcon(icon);
		setEnabled(entry == null || !dialog.isFilteredOut(entry));
		return this;
	}
}
