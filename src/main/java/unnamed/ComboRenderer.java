package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows {@link ComboItem}s in a combo box's list by their labels (the editor shows their values). */
public class ComboRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		return super.getListCellRendererComponent(list, value instanceof ComboItem ? ((ComboItem) value).getText() : value,
				index, isSelected, cellHasFocus);
	}
}
