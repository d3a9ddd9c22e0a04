package unnamed;

/** A thread item of the stack tree: it shows the stack it had when it was last suspended. */
public interface NativeLocation extends Location {

	/** The frames of the thread at its last update, or null if it was not suspended. */
	StackSource getContext();

	/** True if no event suspended the thread since its last update. */
	boolean isIdle();
}
