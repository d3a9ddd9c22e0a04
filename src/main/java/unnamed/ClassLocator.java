package unnamed;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

/** Finds where classes were loaded from. */
public final class ClassLocator {

	private ClassLocator() {
	}

	/** The jar file or class directory the class was loaded from, or null when that is not known. */
	public static File locateRoot(Class<?> cls) {
		CodeSource source = cls.getProtectionDomain().getCodeSource();
		URL location = source == null ? null : source.getLocation();
		if (location == null || !"file".equals(location.getProtocol())) {
			return null;
		}
		try {
			return new File(location.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return new File(location.getPath());
		}
	}
}
