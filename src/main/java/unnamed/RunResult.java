package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;

import com.sun.jdi.VirtualMachine;

/**
 * A program started by {@link BuildSupport}: its process, the output it printed (stdout and
 * stderr), its exit code once ended, and for a debug run the JDI virtual machine attached to it.
 */
public class RunResult {

	final Process process;
	VirtualMachine vm;
	private final BufferedReader reader;
	private final StringBuffer output = new StringBuffer();
	private Thread pump;

	RunResult(Process process, Charset charset) {
		this.process = process;
		this.reader = BuildSupport.readerOf(process, charset);
	}

	/** Reads the JDWP agent's first line and returns its port. */
	int awaitListeningPort() throws IOException {
		String line = reader.readLine();
		return BuildSupport.parsePort(line);
	}

	/** Collects the output in the background and ends the process after the timeout. */
	void startPump(int timeoutSeconds, HighlightableToggle toggle) {
		Thread watch = new Thread(() -> {
			try {
				BuildSupport.waitOrEnd(process, timeoutSeconds);
			} catch (InterruptedException e) {
				process.destroy();
			}
		}, "run timeout");
		watch.setDaemon(true);
		watch.start();
		pump = new Thread(() -> {
			try {
				for (String line; (line = reader.readLine()) != null;) {
					output.append(line).append('\n');
				}
			} catch (IOException e) {
				process.destroy();
			}
			if (toggle != null) {
				toggle.setHighlighted(false);
			}
		}, "run output");
		pump.setDaemon(true);
		pump.start();
	}

	/** Waits for the program to end and its output to be read; returns the exit code. */
	public int waitFor() throws InterruptedException {
		pump.join();
		return process.waitFor();
	}

	public String getOutput() {
		return output.toString();
	}

	public VirtualMachine getVirtualMachine() {
		return vm;
	}
}
