/*
 * Runs real processes through ProcessWaiter.execAndWait. A shell exiting with 3 returns 3, and a
 * sleep longer than the 200 ms limit returns the given timeout result -1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ProcessWaiterTest {

	@Test
	void returnsTheExitCodeOrTheTimeoutResult() throws Exception {
		assertEquals(3, ProcessWaiter.execAndWait(new String[] { "sh", "-c", "exit 3" }, 10000L, -1, null));
		long start = System.currentTimeMillis();
		assertEquals(-1, ProcessWaiter.execAndWait(new String[] { "sleep", "5" }, 200L, -1, null));
		// Under four seconds shows the wait ended at the limit, not after the 5 second sleep.
		assertEquals(true, System.currentTimeMillis() - start < 4000);
	}
}
