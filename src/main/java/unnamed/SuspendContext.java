package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;

/** The stack of a thread as it was when the thread was suspended. */
public final class SuspendContext implements StackSource {
	private final ThreadReference thread;
	private final List<com.sun.jdi.Location> locations = new ArrayList<>();

	/** Reads the frames of the thread; a thread that is not suspended gives no frames. */
	public SuspendContext(ThreadReference thread) {
		this.thread = thread;
		try {
			if (thread.isSuspended()) {
				for (StackFrame frame : thread.frames()) {
					locations.add(frame.location());
				}
			}
		} catch (IncompatibleThreadStateException | ObjectCollectedException | VMDisconnectedException e) {
			locations.clear();
		}
	}

	@Override
	public ThreadReference getThread() {
		return thread;
	}

	@Override
	public int getFrameCount() {
		return locations.size();
	}

	@Override
	public com.sun.jdi.Location getFrameLocation(int index) {
		return index >= 0 && index < locations.size() ? locations.get(index) : null;
	}
}
