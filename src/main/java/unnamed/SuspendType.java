/*
 * Lists the reasons a thread can be stopped; toString gives the short lowercase label, not the
 * constant name.
 */
package unnamed;

/** Why a thread is suspended. */
public enum SuspendType {
	NOT_SUSPENDED_BY_EVENT("not by an event"),
	BREAKPOINT("breakpoint"),
	STEP("step"),
	WATCHPOINT("watchpoint"),
	EXCEPTION("exception"),
	START("start");

	private final String label;

	SuspendType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
