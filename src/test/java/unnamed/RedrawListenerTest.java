/*
 * Checks that a change fired on an EditorComponent's settings makes its first panel's view follow
 * the static alwaysBuffered flag for double buffering. The flag is reset in finally because it is
 * static and shared by every editor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RedrawListenerTest {

	@Test
	void settingsChangeSwitchesTheViewsBuffering() {
		Settings settings = new Settings(1);
		settings.add(Settings.getInstance());
		EditorComponent editor = new EditorComponent(settings, new NullEditorHost(), false, true);
		try {
			EditorComponent.alwaysBuffered = true;
			// The view only picks up the flag when the change is fired.
			settings.fireChange(0);
			assertTrue(editor.panels[0].view.isDoubleBuffered());
			EditorComponent.alwaysBuffered = false;
			settings.fireChange(0);
			assertFalse(editor.panels[0].view.isDoubleBuffered());
		} finally {
			EditorComponent.alwaysBuffered = false;
		}
	}
}
