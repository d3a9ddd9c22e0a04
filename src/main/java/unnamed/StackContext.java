package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;

import solsavo.viewer.jgrdi.Scope;

/** A frame of a suspended thread, by its index: the frame is read when asked for, so it stays valid. */
public final class StackContext {
	private final ThreadReference thread;
	private final int frameIndex;

	public StackContext(ThreadReference thread, int frameIndex) {
		this.thread = thread;
		this.frameIndex = frameIndex;
	}

	public ThreadReference getThread() {
		return thread;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	/** The frame, or null if the thread does not have it now (it runs or has fewer frames). */
	public StackFrame getFrame() {
		try {
			return thread.isSuspended() && frameIndex < thread.frameCount() ? thread.frame(frameIndex) : null;
		} catch (IncompatibleThreadStateException | ObjectCollectedException | VMDisconnectedException e) {
			return null;
		}
	}

	/** The class of the frame's method, or null. */
	public ReferenceType getType() {
		StackFrame frame = getFrame();
		try {
			return frame == null ? null : frame.location().declaringType();
		} catch (InvalidStackFrameException e) {
			return null;
		}
	}

	/** The method of the frame as a scope, or null. */
	public Scope getScope() {
		StackFrame frame = getFrame();
		try {
			return frame == null ? null : new Scope(frame.location().declaringType().name(),
					frame.location().method().name(), frame.location().method().signature());
		} catch (InvalidStackFrameException e) {
			return null;
		}
	}
}
