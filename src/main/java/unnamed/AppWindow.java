package unnamed;

import java.awt.Rectangle;

import javax.swing.JFrame;

/** A frame that remembers its bounds in the normal (not maximized, not iconified) state. */
class AppWindow extends JFrame {
	/** Kept up to date by a WindowBoundsTracker. */
	Rectangle normalBounds;

	AppWindow(String title) {
		super(title);
		normalBounds = getBounds();
		addComponentListener(new WindowBoundsTracker(this));
	}
}
