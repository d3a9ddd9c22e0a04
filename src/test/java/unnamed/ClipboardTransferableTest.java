/*
 * Checks that ClipboardTransferable offers exactly the ValueTransfer flavor, rejects any other
 * flavor with UnsupportedFlavorException, and gives null data once it has lost clipboard
 * ownership.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.junit.jupiter.api.Test;

class ClipboardTransferableTest {

	@Test
	void offersOnlyTheValueFlavorAndForgetsTheDataWhenOwnershipIsLost() throws Exception {
		// A ValueSource with nothing overridden is enough here, since the test only looks at
		// flavors and the type of the data.
		ClipboardTransferable t = new ClipboardTransferable(new ValueSource() {});
		DataFlavor flavor = ValueTransfer.getDataFlavor();
		assertArrayEquals(new DataFlavor[] { flavor }, t.getTransferDataFlavors());
		assertTrue(t.isDataFlavorSupported(flavor));
		assertFalse(t.isDataFlavorSupported(DataFlavor.stringFlavor));
		assertTrue(t.getTransferData(flavor) instanceof ValueTransfer);
		assertThrows(UnsupportedFlavorException.class, () -> t.getTransferData(DataFlavor.stringFlavor));
		t.lostOwnership(null, t);
		// After ownership is lost, the data is dropped: the same flavor now gives null instead of
		// throwing.
		assertNull(t.getTransferData(flavor));
	}
}
