package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * The clipboard object of a {@link ClipboardTransferable}: a
 * {@link ValueSource} passed between windows of this program.
 */
public class ValueTransfer {
  private static DataFlavor flavor;

  private final ValueSource valueSource;

  public ValueTransfer(ValueSource valueSource) {
    this.valueSource = valueSource;
  }

  /** The JVM-local flavor of this class, or null if it can't be made. */
  public static synchronized DataFlavor getDataFlavor() {
    if (flavor == null) {
      try {
        flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + ValueTransfer.class.getName(), null, ValueTransfer.class.getClassLoader());
      } catch (ClassNotFoundException e) {
        return null;
      }
    }
    return flavor;
  }
}
