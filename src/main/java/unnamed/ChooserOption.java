package unnamed;

/**
 * Extra parts and placement of a file chooser dialog.
 */
public enum ChooserOption {
   HELP_BUTTON,
   SHOW_MESSAGE_BAR,
   STAYUP_PIN,
   /** Place the dialog to the right of its owner. */
   ALIGN_RIGHT
}
