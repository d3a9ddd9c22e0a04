package unnamed;

import java.util.Collections;
import java.util.List;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;

/** Thread and object queries that answer plainly when the debuggee has moved on or gone. */
public final class JdiUtils {
	private JdiUtils() {
	}

	/** The thread's status (ThreadReference.THREAD_STATUS_*), UNKNOWN if it can't be read. */
	public static int status(ThreadReference thread) {
		try {
			return thread.status();
		} catch (ObjectCollectedException | VMDisconnectedException e) {
			return ThreadReference.THREAD_STATUS_UNKNOWN;
		}
	}

	/** The monitors the thread owns; empty if the VM can't tell or the thread runs. */
	public static List<ObjectReference> ownedMonitors(ThreadReference thread) {
		try {
			if (thread.virtualMachine().canGetOwnedMonitorInfo() && thread.isSuspended()) {
				return thread.ownedMonitors();
			}
		} catch (IncompatibleThreadStateException | ObjectCollectedException | VMDisconnectedException
				| UnsupportedOperationException e) {
			// fall through
		}
		return Collections.emptyList();
	}

	/** The monitor the thread waits for, or null. */
	public static ObjectReference contendedMonitor(ThreadReference thread) {
		try {
			if (thread.virtualMachine().canGetCurrentContendedMonitor() && thread.isSuspended()) {
				return thread.currentContendedMonitor();
			}
		} catch (IncompatibleThreadStateException | ObjectCollectedException | VMDisconnectedException
				| UnsupportedOperationException e) {
			// fall through
		}
		return null;
	}

	/** An object as its class's simple name and unique id, e.g. "Thread#12". */
	public static String describeObject(ObjectReference object) {
		if (object == null) {
			return "null";
		}
		try {
			String name = object.referenceType().name();
			return name.substring(name.lastIndexOf('.') + 1) + "#" + object.uniqueID();
		} catch (ObjectCollectedException | VMDisconnectedException e) {
			return "#" + object.uniqueID();
		}
	}

	public static String threadName(ThreadReference thread) {
		try {
			return thread.name();
		} catch (ObjectCollectedException | VMDisconnectedException e) {
			return "#" + thread.uniqueID();
		}
	}

	public static boolean isSuspended(ThreadReference thread) {
		try {
			return thread.isSuspended();
		} catch (ObjectCollectedException | VMDisconnectedException e) {
			return false;
		}
	}
}
