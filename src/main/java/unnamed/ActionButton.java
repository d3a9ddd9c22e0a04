package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A menu with an enable mask, built from a list of items (see addItems). Its constructor
 * follows MaskedCheckBoxMenuItem: mask, label, mnemonic, tool tip, selected.
 */
public class ActionButton extends JMenu implements IndexSelection {
	private int mask;
	private boolean maskDisabled;

	public ActionButton(String label) {
		this(65535, label, (char) 0, null, false);
	}

	public ActionButton(int mask, String label, char keychar, String tooltip, boolean selected) {
		super(label);
		this.mask = mask;
		if (keychar != 0) {
			setMnemonic(keychar);
		}
		if (tooltip != null) {
			setToolTipText(tooltip);
		}
		if (selected) {
			setSelected(true);
		}
	}

	public ActionButton(int mask, String label, char keychar, String tooltip, boolean selected,
			Object[] items, ActionListener listener) {
		this(mask, label, keychar, tooltip, selected);
		addItems(this, items, listener);
	}

	/** Items packed in one string, separated by '|'. */
	public ActionButton(int mask, String label, char keychar, String tooltip, boolean selected,
			String items, ActionListener listener) {
		this(mask, label, keychar, tooltip, selected, splitItems(items), listener);
	}

	/** Adds one item (a label or a menu item) that reports to the listener. */
	public void addItem(Object item, ActionListener listener) {
		addItems(this, new Object[] { item }, listener);
	}

	/**
	 * Adds the items to a menu or popup menu: null is a separator, a String a new item with
	 * that label, a menu item is added as it is. Each item that is not a submenu reports to
	 * the listener.
	 */
	public static void addItems(JComponent menu, Object[] items, ActionListener listener) {
		if (items == null) {
			return;
		}
		for (Object item : items) {
			if (item == null) {
				menu.add(new JPopupMenu.Separator());
				continue;
			}
			Component component = item instanceof Component ? (Component) item
					: new ActionMenuItem(item.toString());
			if (listener != null && component instanceof JMenuItem && !(component instanceof JMenu)) {
				((JMenuItem) component).addActionListener(listener);
			}
			menu.add(component);
		}
	}

	static String[] splitItems(String items) {
		return items == null ? null : items.split("\\|");
	}

	public int getSelectedIndex() {
		return mask;
	}

	public void setSelectedIndex(int idx) {
		mask = idx;
	}

	/** Disables and hides the menu while the state bits share nothing with its mask. */
	public void addIndex(int idx) {
		maskDisabled = (idx & mask) == 0;
	}

	@Override
	public boolean isEnabled() {
		return !maskDisabled && super.isEnabled();
	}

	@Override
	public boolean isVisible() {
		return !maskDisabled && super.isVisible();
	}
}
