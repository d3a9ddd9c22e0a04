/*
 * Holds one view's state: its frame, scroll pane and scroll bars, header and content views, item
 * and entry lists with their selections, a title, filter and note, and dirty, ready, expanded,
 * grouped, read-only, enabled and flagged flags. Every access goes through static methods that
 * take the state as their first argument, and each setter returns the value it stored. The class
 * does no checking or work of its own, so callers decide the order in which fields are filled. A
 * new instance starts with null references, false flags, index zero and an empty cache.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import solsavo.viewer.OnOffBorder;

class ViewState {
	private ScopeInternalFrame frame;
	private JScrollPane scrollPane;
	private AutoScrollBar primaryView;
	private AutoScrollBar secondaryView;
	private OnOffBorder border;
	private JComponent contentView;
	private String title;
	private JComponent headerView;
	private boolean enabled;
	/**
	 * Stored as given by setItems; nothing ties it to selectedItem.
	 */
	private List<Item> items;
	private Item selectedItem;
	private List<PositionHelper> entries;
	/**
	 * Never checked against entries; the setter accepts any value, including null.
	 */
	private PositionHelper selectedEntry;
	private boolean dirty;
	private boolean expanded;
	private String filter;
	private boolean grouped;
	private boolean readOnly;
	private String note;
	private boolean flagged;
	/**
	 * Counter read by getIndex, advanced by nextIndex and overwritten by setIndex.
	 */
	private int index;
	/**
	 * Created with the object, so getCache never returns null for a new state.
	 */
	private Map<String, Entry> cache = new HashMap<String, Entry>();
	private boolean ready;

	static boolean getEnabled(ViewState state) {
		return state.enabled;
	}

	static boolean isReadOnly(ViewState state) {
		return state.readOnly;
	}

	static PositionHelper getSelectedEntry(ViewState state) {
		return state.selectedEntry;
	}

	static boolean isGrouped(ViewState state) {
		return state.grouped;
	}

	static boolean isExpanded(ViewState state) {
		return state.expanded;
	}

	static JScrollPane getScrollPane(ViewState state) {
		return state.scrollPane;
	}

	static String getFilter(ViewState state) {
		return state.filter;
	}

	static boolean setExpanded(ViewState state, boolean expanded) {
		state.expanded = expanded;
		return expanded;
	}

	static ScopeInternalFrame getFrame(ViewState state) {
		return state.frame;
	}

	static JComponent getContentView(ViewState state) {
		return state.contentView;
	}

	static JComponent getHeaderView(ViewState state) {
		return state.headerView;
	}

	/**
	 * Returns the live map, not a copy, so callers who change it change this state's cache.
	 */
	static Map getCache(ViewState state) {
		return state.cache;
	}

	static String getTitle(ViewState state) {
		return state.title;
	}

	static Item getSelectedItem(ViewState state) {
		return state.selectedItem;
	}

	static OnOffBorder getBorder(ViewState state) {
		return state.border;
	}

	static AutoScrollBar getSecondaryView(ViewState state) {
		return state.secondaryView;
	}

	static AutoScrollBar getPrimaryView(ViewState state) {
		return state.primaryView;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through getEntries.
	 */
	static List setEntries(ViewState state, List entries) {
		state.entries = entries;
		return entries;
	}

	static PositionHelper setSelectedEntry(ViewState state, PositionHelper selectedEntry) {
		state.selectedEntry = selectedEntry;
		return selectedEntry;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through getItems.
	 */
	static List setItems(ViewState state, List items) {
		state.items = items;
		return items;
	}

	static Item setSelectedItem(ViewState state, Item selectedItem) {
		state.selectedItem = selectedItem;
		return selectedItem;
	}

	/**
	 * A new state has no frame or views; they are attached later through the setters.
	 */
	ViewState() {
	}

	static boolean setDirty(ViewState state, boolean dirty) {
		state.dirty = dirty;
		return dirty;
	}

	static boolean setReady(ViewState state, boolean ready) {
		state.ready = ready;
		return ready;
	}

	static int getIndex(ViewState state) {
		return state.index;
	}

	static int setIndex(ViewState state, int index) {
		state.index = index;
		return index;
	}

	static ScopeInternalFrame setFrame(ViewState state, ScopeInternalFrame frame) {
		state.frame = frame;
		return frame;
	}

	static String setFilter(ViewState state, String filter) {
		state.filter = filter;
		return filter;
	}

	static boolean setGrouped(ViewState state, boolean groupInProgress) {
		state.grouped = groupInProgress;
		return groupInProgress;
	}

	static boolean setReadOnly(ViewState state, boolean readOnly) {
		state.readOnly = readOnly;
		return readOnly;
	}

	static OnOffBorder setBorder(ViewState state, OnOffBorder border) {
		state.border = border;
		return border;
	}

	static JComponent setHeaderView(ViewState state, JComponent headerView) {
		state.headerView = headerView;
		return headerView;
	}

	static boolean setEnabled(ViewState state, boolean enabled) {
		state.enabled = enabled;
		return enabled;
	}

	static JScrollPane setScrollPane(ViewState state, JScrollPane scrollPane) {
		state.scrollPane = scrollPane;
		return scrollPane;
	}

	static AutoScrollBar setSecondaryView(ViewState state, AutoScrollBar secondaryView) {
		state.secondaryView = secondaryView;
		return secondaryView;
	}

	static AutoScrollBar setPrimaryView(ViewState state, AutoScrollBar primaryView) {
		state.primaryView = primaryView;
		return primaryView;
	}

	static String setNote(ViewState state, String noteText) {
		state.note = noteText;
		return noteText;
	}

	static boolean setFlagged(ViewState state, boolean flagged) {
		state.flagged = flagged;
		return flagged;
	}

	/**
	 * Post-increment: returns the current index, then advances it; for example, index 3 returns 3
	 * and leaves 4.
	 */
	static int nextIndex(ViewState state) {
		return state.index++;
	}

	static JComponent setContentView(ViewState state, JComponent contentView) {
		state.contentView = contentView;
		return contentView;
	}

	static String setTitle(ViewState state, String title) {
		state.title = title;
		return title;
	}

	static boolean isReady(ViewState state) {
		return state.ready;
	}

	static boolean isDirty(ViewState state) {
		return state.dirty;
	}

	static String getNote(ViewState state) {
		return state.note;
	}

	static boolean isFlagged(ViewState state) {
		return state.flagged;
	}

	static List getItems(ViewState state) {
		return state.items;
	}

	static List getEntries(ViewState state) {
		return state.entries;
	}
}
