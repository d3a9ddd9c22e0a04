package unnamed;

/**
 * The build facts of this program (version, revision, build id) and the host and path of its
 * download server.
 */
public class Resource {

	private final String host;
	private final String path;
	private final String version;
	private final String revision;
	private final String buildId;

	Resource(String host, String path, String version, String revision, String buildId) {
		this.host = host;
		this.path = path;
		this.version = version;
		this.revision = revision;
		this.buildId = buildId;
	}

	public String getHost() {
		return host;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}

	public String getRevision() {
		return revision;
	}

	public String getBuildId() {
		return buildId;
	}
}
