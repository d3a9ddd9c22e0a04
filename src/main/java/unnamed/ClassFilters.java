package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The packages of the Java platform, which the debugger steps over and shows as library classes. */
public final class ClassFilters {
	private static final List<String> FILTERS = Collections.unmodifiableList(
			Arrays.asList("java.", "javax.", "jdk.", "sun.", "com.sun."));

	private ClassFilters() {
	}

	/** The package prefixes, each ending with a dot. */
	public static List<String> getFilters() {
		return FILTERS;
	}

	/** True if the qualified class name is in one of the packages. */
	public static boolean matches(String className) {
		if (className == null) {
			return false;
		}
		for (String filter : FILTERS) {
			if (className.startsWith(filter)) {
				return true;
			}
		}
		return false;
	}
}
