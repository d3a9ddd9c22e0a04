package unnamed;

import java.awt.Component;

/** Small Swing helpers. */
final class UiUtil {

	private UiUtil() {
	}

	/** True if the component exists and is showing on screen. */
	static boolean isShowing(Component component) {
		return component != null && component.isShowing();
	}
}
