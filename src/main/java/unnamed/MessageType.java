package unnamed;

import javax.swing.Icon;
import javax.swing.UIManager;

/** The kind of a {@link Dialogs} message box, which picks its icon. */
public enum MessageType
{
  ERROR("OptionPane.errorIcon"),
  INFORMATION("OptionPane.informationIcon"),
  QUESTION("OptionPane.questionIcon");

  private final String iconKey;

  MessageType(String iconKey) {
    this.iconKey = iconKey;
  }

  /** The look and feel's icon for the type, or null. */
  public static Icon iconFor(MessageType type) {
    return type == null ? null : UIManager.getIcon(type.iconKey);
  }
}
