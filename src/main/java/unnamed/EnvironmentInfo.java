package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Facts about the machine and the Java runtime the program runs on. */
class EnvironmentInfo {
	static String getJavaHome() {
		return System.getProperty("java.home");
	}

	static String getOsName() {
		return System.getProperty("os.name");
	}

	static String getUserHome() {
		return System.getProperty("user.home");
	}

	static String getCurrentDir() {
		return System.getProperty("user.dir");
	}

	static String getUserName() {
		return System.getProperty("user.name");
	}

	/** The name of this host, or "localhost" if it can't be found. */
	static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}
}
