/*
 * Checks that ListenerList keeps listeners in the order they were added and that getListeners
 * returns a copy. A list taken before a removal still holds both listeners.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.EventListener;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListenerListTest {

	interface Probe extends EventListener {
	}

	@Test
	void keepsAddedListenersInOrderAndHandsOutACopy() {
		ListenerList<Probe> list = new ListenerList<>();
		assertEquals(0, list.getListeners().size());
		// Two distinct anonymous instances, so the lists can only be told apart by identity.
		Probe a = new Probe() {}, b = new Probe() {};
		list.addListener(a);
		list.addListener(b);
		List<Probe> snapshot = list.getListeners();
		list.removeListener(a);
		assertEquals(List.of(a, b), snapshot);
		assertEquals(List.of(b), list.getListeners());
	}
}
