package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu built from a list of items (see ActionButton.addItems) that carries a
 * context: the object its commands act on while it is shown.
 *
 * @param <T> the type of the context
 */
public class PopupMenu<T> extends JPopupMenu {
	private T context;

	public PopupMenu() {
	}

	public PopupMenu(Object[] items, ActionListener listener) {
		ActionButton.addItems(this, items, listener);
	}

	/** Items packed in one string, separated by '|'. */
	public PopupMenu(String items, ActionListener listener) {
		this(ActionButton.splitItems(items), listener);
	}

	public T getContext() {
		return context;
	}

	public void setContext(T context) {
		this.context = context;
	}

	/** The item whose action command is the given one, or null. */
	public JMenuItem getItem(String actionCommand) {
		for (Component component : getComponents()) {
			if (component instanceof JMenuItem
					&& actionCommand.equals(((JMenuItem) component).getActionCommand())) {
				return (JMenuItem) component;
			}
		}
		return null;
	}
}
