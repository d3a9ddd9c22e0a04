package unnamed;

/**
 * The outcome of a compilation: whether it succeeded, and the compiler's messages.
 */
public class CompileResult {

	private final boolean success;
	private final String messages;

	CompileResult(boolean success, String messages) {
		this.success = success;
		this.messages = messages;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessages() {
		return messages;
	}
}
