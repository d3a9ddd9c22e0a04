package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model over a list that others change (the watch expressions of a debug session): it
 * shows the list's items, in the order given (null: the list's order), each once if unique.
 * If live, each read sees the list as it is now; else the items are copied once.
 */
public class ListModel2<T> extends AbstractListModel<T> {
	private final List<T> source;
	private final Comparator<? super T> order;
	private final boolean live;
	private final boolean unique;
	private List<T> items;

	public ListModel2(List<T> source, Comparator<? super T> order, boolean live, boolean unique) {
		this.source = source == null ? Collections.<T>emptyList() : source;
		this.order = order;
		this.live = live;
		this.unique = unique;
		this.items = read();
	}

	private List<T> read() {
		List<T> list = unique ? new ArrayList<>(new LinkedHashSet<>(source)) : new ArrayList<>(source);
		if (order != null) {
			list.sort(order);
		}
		return list;
	}

	/** Reads the list again and tells the model's listeners. */
	public void refresh() {
		items = read();
		fireContentsChanged(this, 0, Integer.MAX_VALUE);
	}

	/** The items shown now. */
	public List<T> getItems() {
		if (live) {
			items = read();
		}
		return Collections.unmodifiableList(items);
	}

	@Override
	public int getSize() {
		return getItems().size();
	}

	@Override
	public T getElementAt(int index) {
		return getItems().get(index);
	}
}
