/*
 * Wraps one ClipboardPayload as clipboard contents offered in a single flavor, CCPU.flavor. The
 * same object is the clipboard owner and drops its payload once another owner replaces it.
 */
package flgl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries copied graph nodes and edges on the clipboard in CCPU's flavor.
 */
class ClipboardTransferable implements Transferable, ClipboardOwner {
  private ClipboardPayload payload;

  ClipboardTransferable(ClipboardPayload payload) {
    this.payload = payload;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {CCPU.flavor};
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return CCPU.flavor.equals(flavor);
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    // Any other flavor is refused with the exception, as the Transferable contract expects.
    if(!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    return payload;
  }

  @Override
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
    // After ownership is lost, getTransferData returns null instead of the old payload.
    payload = null;
  }
}
