package unnamed;

/**
 * A named location (a directory path, or a URL after a kind digit) kept by a {@link BookmarkManager}.
 */
public class Bookmark implements Comparable<Bookmark> {

	private String title;
	private String location;

	public Bookmark(String title, String location) {
		this.title = title;
		this.location = location;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public int compareTo(Bookmark other) {
		return title.compareToIgnoreCase(other.title);
	}

	@Override
	public String toString() {
		return title;
	}
}
