package unnamed;

import com.sun.jdi.ThreadReference;

/** An item of the debugger's stack tree that can be selected: a thread, or a frame of one. */
public interface Location {

	/** The thread of the item. */
	ThreadReference getThread();
}
