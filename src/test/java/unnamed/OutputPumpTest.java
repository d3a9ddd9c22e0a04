/*
 * Starts an OutputPump on a byte stream and writes characters to it in two chunks. It waits up to
 * five seconds for the UTF-8 bytes to arrive, since the pump delivers them asynchronously. After
 * close, the stream must hold exactly the encoded text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class OutputPumpTest {

	@Test
	void pumpsWrittenCharsIntoTheStreamInItsCharset() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputPump pump = new OutputPump(out, StandardCharsets.UTF_8);
		pump.start();
		assertTrue(pump.write("grüß ".toCharArray(), 5));
		assertTrue(pump.write("€1".toCharArray(), 2));
		String expected = "grüß €1";
		long end = System.currentTimeMillis() + 5000;
		// Counts bytes, not chars: "grüß €1" has 7 chars, but ü and ß take 2 bytes each and €
		// takes 3, so 11 bytes in all.
		while (out.size() < expected.getBytes(StandardCharsets.UTF_8).length && System.currentTimeMillis() < end)
			Thread.sleep(10);
		pump.close();
		assertArrayEquals(expected.getBytes(StandardCharsets.UTF_8), out.toByteArray());
	}
}
