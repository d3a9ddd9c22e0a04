package unnamed;

/** Whose stored records a record belongs to: the user's own, or the shared (administrator's) ones. */
enum UserRole {
	USER,
	ADMIN
}
