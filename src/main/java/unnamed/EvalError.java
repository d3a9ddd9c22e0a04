package unnamed;

import com.sun.jdi.ObjectReference;

/** Why an expression has no value: a message, and the exception thrown in the debuggee if one was. */
class EvalError {
	private final String message;
	private final ObjectReference stack;

	EvalError(String message, ObjectReference stack) {
		this.message = message;
		this.stack = stack;
	}

	String getMessage() {
		return message;
	}

	/** The exception object thrown in the debuggee, or null. */
	ObjectReference getStack() {
		return stack;
	}
}
