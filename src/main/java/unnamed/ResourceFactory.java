package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Makes a {@link Resource} from a properties file on the class path.
 */
public class ResourceFactory {

	/**
	 * Reads the class-path resource {@code name} (keys version, revision, buildId) and pairs it with
	 * the server's host and path. Returns null if the resource is missing or unreadable.
	 */
	public static Resource create(String host, String path, String name) {
		try (InputStream in = ResourceFactory.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				return null;
			}
			Properties p = new Properties();
			p.load(in);
			return new Resource(host, path, p.getProperty("version"), p.getProperty("revision"),
					p.getProperty("buildId"));
		} catch (IOException e) {
			return null;
		}
	}
}
