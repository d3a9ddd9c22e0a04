/*
 * Checks ByteStream's two-pass table writing and its build step. table declares every entry with
 * addEntry, allocates once, then writes the same entries in the same order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ByteStreamTest {

	private static ByteStream table(int[]... entries) {
		ByteStream s = new ByteStream(null);
		for (int[] e : entries)
			s.addEntry(e[0], e[1], e[2], e[3], e[4], e[5]);
		s.allocate();
		for (int[] e : entries)
			s.writeEntry(e[0], e[1], e[2], e[3], e[4], e[5]);
		return s;
	}

	@Test
	void buildReadsPackedAndWideEntriesBackwards() {
		int[] packed = {0, 0, 2, 5, 0, 3};
		int[] wide = {70000, 70000, 0, 4, 3, 4};
		// build is expected to give two entries and 35 bytes, identical to a table written with
		// the two entries in reverse order.
		ByteStream built = table(packed, wide).build("abcdefg".toCharArray());
		assertEquals(2, built.getEntryCount());
		assertEquals(10 + 25, built.getByteCount());
		assertArrayEquals(table(wide, packed).getBytes(), built.getBytes());
	}
}
