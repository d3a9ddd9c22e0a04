package unnamed;

/** Hears each change of the bookmark list in force. */
public interface BookmarkListener {
	void bookmarksChanged(Bookmark[] bookmarks);
}
