/*
 * Checks that closing a ConnectedSession detaches its ScanContext from the Settings it inherited
 * options from, so an option set in the program settings is no longer seen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConnectedSessionTest {

	@Test
	void closeDetachesTheContextFromTheOptionsItInherited() {
		Settings program = new Settings(0);
		// Option 70 is set in the program settings, and the context created from them sees it
		// before the close.
		program.values[70] = new BooleanValue2(true);
		program.setLevel(0);
		ScanContext context = new ScanContext(program, 0, 0);
		assertTrue(context.hasOption(70));

		ConnectedSession session = new ConnectedSession();
		session.connection = context;
		session.close();

		assertFalse(context.hasOption(70));
	}
}
