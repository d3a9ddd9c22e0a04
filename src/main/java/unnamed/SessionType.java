package unnamed;

/** How the debugger connects to the debuggee's JDWP agent (shared memory exists on Windows only). */
public enum SessionType implements Identifiable {
	DEFAULT("Default"),
	SOCKET("Socket"),
	SHARED_MEMORY("Shared memory");

	private final String label;

	SessionType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** The label: the mode combo finds a type by the label chosen. */
	@Override
	public String getID() {
		return label;
	}

	@Override
	public int getIndex() {
		return ordinal();
	}
}
