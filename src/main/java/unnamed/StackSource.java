package unnamed;

import com.sun.jdi.ThreadReference;

/** The frames of a suspended thread, read when it was suspended. */
public interface StackSource {

	ThreadReference getThread();

	int getFrameCount();

	/** The code location of frame index (0 is the innermost), or null if it is unknown. */
	com.sun.jdi.Location getFrameLocation(int index);
}
