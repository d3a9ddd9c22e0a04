/*
 * Checks that hiding a PopupList passes false once to the callback set as its context, and then
 * clears the context.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PopupListTest {

	@Test
	void closingReleasesTheSelectedButton() {
		List<Boolean> flags = new ArrayList<>();
		PopupList list = new PopupList(new ButtonPanel(), new Object[] { "one", "two" }, null);
		list.setContext(flags::add);
		list.setVisible(false);
		// A single false shows that hiding reported only once.
		assertEquals(List.of(false), flags);
		assertNull(list.getContext());
	}
}
