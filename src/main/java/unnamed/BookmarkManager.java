package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * Keeps a list of bookmarks, edits it in a {@link ManageListDialog} and tells listeners when the
 * saved list changes. The list is stored as a string of title/location pairs.
 */
public class BookmarkManager {

	final FileChooserSource fileChooser;
	final String title;
	final String entryLabel;
	final String startDirectory;
	final FileSelectionType selectionType;
	/** The list being edited in the manage dialog. */
	final DefaultListModel<Bookmark> bookmarks = new DefaultListModel<>();
	/** The list in force. */
	final List<Bookmark> savedBookmarks = new ArrayList<>();
	ManageListDialog manageDialog;
	private final List<BookmarkListener> listeners = new ArrayList<>();

	public BookmarkManager(FileChooserSource fileChooser, String title, String entryLabel,
			String startDirectory, FileSelectionType selectionType) {
		this.fileChooser = fileChooser;
		this.title = title;
		this.entryLabel = entryLabel;
		this.startDirectory = startDirectory;
		this.selectionType = selectionType;
	}

	public Bookmark[] getBookmarks() {
		return savedBookmarks.toArray(new Bookmark[0]);
	}

	public void addListener(BookmarkListener listener) {
		listeners.add(listener);
	}

	/** Shows the manage dialog. */
	public void edit(Component owner) {
		openDialog(owner).setVisible(true);
	}

	/** Lets the user add a bookmark with the given name and location filled in. */
	public void add(Component owner, String name, String location) {
		ManageListDialog dialog = openDialog(owner);
		boolean shown = dialog.isVisible();
		dialog.openEditor(owner, name, location);
		if (!shown) {
			close();
			dialog.dispose();
		}
	}

	/** Takes the edited list as the list in force. */
	void close() {
		savedBookmarks.clear();
		for (int i = 0; i < bookmarks.size(); ++i) {
			savedBookmarks.add(bookmarks.get(i));
		}
		fireChanged();
	}

	public String getBookmarksString() {
		List<String> items = new ArrayList<>();
		for (Bookmark b : savedBookmarks) {
			items.add(b.getTitle());
			items.add(b.getLocation());
		}
		return Codec.join(items);
	}

	public void load(String s) {
		String[] items = Codec.split(s, 0, s.length());
		savedBookmarks.clear();
		for (int i = 0; i + 1 < items.length; i += 2) {
			savedBookmarks.add(new Bookmark(items[i], items[i + 1]));
		}
		fireChanged();
	}

	private ManageListDialog openDialog(Component owner) {
		if (manageDialog == null) {
			manageDialog = new ManageListDialog(this, owner instanceof Window ? (Window) owner
					: owner == null ? null : SwingUtilities.getWindowAncestor(owner));
			manageDialog.pack();
			manageDialog.setLocationRelativeTo(owner);
		}
		return manageDialog;
	}

	private void fireChanged() {
		Bookmark[] current = getBookmarks();
		for (BookmarkListener l : listeners) {
			l.bookmarksChanged(current);
		}
	}
}
