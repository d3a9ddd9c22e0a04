package unnamed;

/** Options of a {@link Dialogs} message box. */
public enum DialogOption2
{
  /** Shows a text field for input. */
  WANTS_INPUT,
  /** Shows a "don't show again" check box. */
  ADD_DONT_SHOW_AGAIN_CHECK
}
