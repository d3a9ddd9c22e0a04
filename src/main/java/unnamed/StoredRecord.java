package unnamed;

import java.util.Objects;

/** A stored record of a scheme as a list shows it: its name, and whose it is (null: neither's, fixed). */
class StoredRecord {
	private final String name;
	private final UserRole role;

	/** A record known only by name, e.g. to find it in a list. */
	StoredRecord(String name) {
		this(name, null);
	}

	StoredRecord(String name, UserRole role) {
		this.name = name;
		this.role = role;
	}

	String getName() {
		return name;
	}

	UserRole getRole() {
		return role;
	}

	/** The user's own record. */
	boolean isUserRecord() {
		return role == UserRole.USER;
	}

	/** A shared (administrator's) record. */
	boolean isAdminRecord() {
		return role == UserRole.ADMIN;
	}

	/** A fixed record: nobody's own, so it is never removed. */
	boolean isLocked() {
		return role == null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StoredRecord && Objects.equals(name, ((StoredRecord) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
