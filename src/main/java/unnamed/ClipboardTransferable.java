package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Provides an implementation of the Transferable interface so that
 * a ValueSource object can be sent via the clipboard.  Only the
 * single flavor supplied by ValueTransfer is offered, if it is available.
 */
public class ClipboardTransferable
    implements Transferable, ClipboardOwner {
  /** Data to be transferred between application objects. */
  private ValueTransfer data;
  /**
   * Flavor used to copy data between application objects,
   * or null if none is available.
   */
  private static final DataFlavor textFlavor =
    ValueTransfer.getDataFlavor();
  /**
   * Flavors supported by this transfer; holds the ValueTransfer
   * flavor, or nothing if that flavor is not available.
   */
  private static DataFlavor[] flavors;
  /** Sets up flavors for data transfer to other application objects. */
  static {
    if (textFlavor != null) {
      flavors = new DataFlavor[] {
          ValueTransfer.getDataFlavor(), };
    } else {
      flavors = new DataFlavor[0];
    }
  }
  /**
   * Constructs an instance of this class in preparation for
   * data transferal.
   * @param valueSource the context data to send.
   */
  public ClipboardTransferable(ValueSource
                               valueSource) {
    data = new ValueTransfer(
        valueSource);
  }
  /**
   * Returns the transfer data if the supported flavor is requested.
   * @param flavor data type of object requesting data.
   * @exception UnsupportedFlavorException
   *  if data is not available in the requested flavor
   * @return Object requested data.
   */
  @Override
  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException {
    boolean valid = false;
    if (textFlavor != null && flavor.equals(textFlavor)) {
      valid = true;
    }
    if (!valid) {
      throw new UnsupportedFlavorException(flavor);
    }
    return data;
  }
  /** Returns array of data flavors supported for transfer operation. */
  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return flavors.clone();
  }
  /**
   * Checks if the data transferal supports a particular flavor.
   * @param flavor data type desired by application object
   * @return true, if flavor is supported; otherwise false
   */
  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    boolean supported = false;
    DataFlavor[] testFlavors = flavors;
    for (int i = 0; i < testFlavors.length; i++) {
      if (flavor.equals(testFlavors[i])) {
        supported = true;
        break;
      }
    }
    return supported;
  }
  /** Notifies this object that it is no longer the clipboard owner. */
  @Override
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
    data = null;
  }
}
