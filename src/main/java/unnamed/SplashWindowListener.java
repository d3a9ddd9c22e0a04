/*
 * When the splash window opens, starts a timer that hides and disposes the splash and then
 * launches the starter. The listener then removes itself from the splash window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SplashWindowListener extends WindowAdapter {
	final SplashWindow splashScreen;
	final Starter starter;

	SplashWindowListener(SplashWindow splashWindow, Starter starter) {
		super();
		splashScreen = splashWindow;
		this.starter = starter;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		(new ActionTimer(3000000000L, actionEvent -> {
					splashScreen.setVisible(false);
					splashScreen.dispose();
					starter.launch();
				}, true
		)).start();
		splashScreen.removeWindowListener(this);
	}
}
