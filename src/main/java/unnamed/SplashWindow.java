package unnamed;

import javax.swing.JWindow;

/** The splash window; once it has opened, its listener hands on to the starter. */
class SplashWindow extends JWindow {
	SplashWindow(Starter starter) {
		addWindowListener(new SplashWindowListener(this, starter));
	}
}
