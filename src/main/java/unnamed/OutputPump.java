/*
 * write() appends chars to a shared buffer under a lock, and a thread from start() drains it,
 * encoding with the given charset and flushing each chunk of at most 1024 chars. close() nulls the
 * buffer, so later writes return true without storing and the drain loop returns, dropping
 * anything unsent. write() never blocks: it returns false when growth would pass the cap.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class OutputPump {

	private char[] buffer = new char[1024];
	private int count = 0;

	private final Object lock = new Object();

	private Runnable writerTask;

	public OutputPump(OutputStream out, Charset charset) {
		writerTask = () -> pumpLoop(out, charset);
	}

	public void close() {
		synchronized (lock) {
			buffer = null;
			count = 0;
			lock.notifyAll();
		}
	}

	public void start(){
		Thread writerThread = new Thread(writerTask);
		writerThread.start();
	}

	public boolean write(char[] array, int count) {
		synchronized (lock) {
			if (buffer == null) {
				return true;
			}
			// Growth keeps count below the length. With 1000 held and 100 written, the size
			// becomes max(2048, 1101) = 2048. With 127000 held and 1000 written, 128001 reaches
			// the 128000 cap, so nothing is copied and false returns.
			if (this.count + count >= buffer.length) {
				int newSize = Math.max(this.buffer.length * 2,
						this.count + count + 1);
				final int buffer_limit = 128000;
				if (newSize > buffer_limit) {
					if (this.count + count + 1 >= buffer_limit) {
						return false;
					}
					newSize = buffer_limit;
				}
				char[] t = new char[newSize];
				System.arraycopy(this.buffer, 0, t, 0, this.count);
				buffer = t;
			}
			System.arraycopy(array, 0, this.buffer, this.count, count);
			this.count += count;
			lock.notifyAll();
		}
		return true;
	}

	private void pumpLoop(OutputStream output, Charset charset) {
		OutputStreamWriter writer = new OutputStreamWriter(output, charset);
		char[] localBuf = new char[1024];
		while (buffer != null) {
			final int writeCount;
			synchronized (lock) {
				try {
					while ((buffer != null) && (count == 0)) {
						lock.wait(100L);
					}
				} catch (final InterruptedException e) {
				}
				if (buffer == null) {
					return;
				}
				writeCount = Math.min(localBuf.length, count);
				System.arraycopy(buffer, 0, localBuf, 0, writeCount);
				if (writeCount < count) {
					System.arraycopy(buffer, writeCount, buffer, 0,
							count - writeCount);
				}
				count -= writeCount;
			}
			try {
				writer.write(localBuf, 0, writeCount);
				writer.flush();
			} catch (final IOException e) {
			}
		}
	}
}
