package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

/** The suspended thread and the index of the stack frame that an expression is evaluated in. */
public class FrameContext {

    private final ThreadReference thread;
    private final int frameIndex;

    public FrameContext(ThreadReference thread, int frameIndex) {
        this.thread = thread;
        this.frameIndex = frameIndex;
    }

    public ThreadReference getThread() {
        return thread;
    }

    /** Fetched anew on each call: a StackFrame mirror is invalid once the thread has resumed. */
    public StackFrame getCurrentFrame() {
        try {
            return thread.frame(frameIndex);
        } catch (IncompatibleThreadStateException e) {
            throw new InvalidStackFrameException("The thread is not suspended");
        }
    }
}
