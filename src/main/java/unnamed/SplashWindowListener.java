package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SplashWindowListener extends WindowAdapter {
	final SplashWindow splashScreen;
	final Starter starter;

	SplashWindowListener(SplashWindow splashWindow, Starter starter1) {
		super();
		splashScreen = splashWindow;
		starter = starter1;
	}

	@Override
	public void windowOpened(WindowEvent windowevent) {
		(new ActionTimer(3000000000L, actionEvent -> {
					splashScreen.setVisible(false);
					splashScreen.dispose();
					starter.launch();
				}, true
		)).start();
		splashScreen.removeWindowListener(this);
	}
}
