package unnamed;

import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.StackFrame;

/** What a frame's method is: native methods and synthetic ones have no local variables to show. */
final class FrameChecks {
	private FrameChecks() {
	}

	static boolean isNativeFrame(StackFrame frame) {
		try {
			return frame.location().method().isNative();
		} catch (InvalidStackFrameException e) {
			return false;
		}
	}

	static boolean isSynthetic(StackFrame frame) {
		try {
			return frame.location().method().isSynthetic();
		} catch (InvalidStackFrameException e) {
			return false;
		}
	}
}
