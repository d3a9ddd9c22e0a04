package solsavo;

/** Thrown by a tool's constructor when the tool does not offer itself (e.g. it can't work here). */
public class PluginOptOut extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PluginOptOut(String reason) {
		super(reason);
	}
}
