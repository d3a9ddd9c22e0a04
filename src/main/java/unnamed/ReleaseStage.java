package unnamed;

/** Release stage of a Version, in release order (compared by Version.isOlderThan). */
public enum ReleaseStage {
	ALPHA, BETA, RC, FINAL
}
