package unnamed;

/** An entry of the scope combo of an {@link ArgumentDialog}: a mode, and for SHOW_DECLARED_IN the class. */
final class ScopeItem {
	private static final String ROOT_CLASS = "java.lang.Object";
	private final String className;
	private final ScopeMode mode;

	ScopeItem(String className, ScopeMode mode) {
		this.className = className;
		this.mode = mode;
	}

	static ScopeMode modeOf(ScopeItem item) {
		return item.mode;
	}

	static String classNameOf(ScopeItem item) {
		return item.className;
	}

	/** True for the root class, whose methods every class inherits: they show even when inherited ones are hidden. */
	static boolean includesInherited(ScopeItem item) {
		return item.mode == ScopeMode.SHOW_DECLARED_IN && ROOT_CLASS.equals(item.className);
	}

	@Override
	public String toString() {
		switch (mode) {
		case SHOW_ALL:
			return "All";
		case SHOW_VISIBLE:
			return "Accessible";
		case SHOW_DECLARED_IN:
			return "Declared in " + className;
		default:
			return "Default";
		}
	}
}
