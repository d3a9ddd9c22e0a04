package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The connection to a program that takes remote commands (see CommandSender): one line of text
 * per command over a TCP socket.
 */
public final class Connection {

	private static Socket socket;
	private static Writer out;

	private Connection() {
	}

	/** Connects to the program listening at host:port, closing a former connection. */
	public static synchronized void connect(String host, int port) throws IOException {
		close();
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), 5000);
		socket = s;
		out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
	}

	public static synchronized boolean isConnected() {
		return socket != null && !socket.isClosed();
	}

	/**
	 * Sends the command as one line. Returns the number of characters sent, or -1 when there is no
	 * connection or it broke (then it is closed).
	 */
	public static synchronized int send(String command) {
		if (!isConnected()) {
			return -1;
		}
		try {
			out.write(command);
			out.write('\n');
			out.flush();
			return command.length();
		} catch (IOException e) {
			AppLogger.log("Remote connection lost: " + e.getMessage());
			close();
			return -1;
		}
	}

	public static synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already gone
			}
			socket = null;
			out = null;
		}
	}
}
