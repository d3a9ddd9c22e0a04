package unnamed;

/**
 * What the user did in a {@link Dialogs} message box.
 */
public class DialogResult
{
  private final int option;
  private final String answer;
  private final boolean dontShowAgain;
  private final String inputText;

  public DialogResult(int option, String answer, boolean dontShowAgain, String inputText) {
    this.option = option;
    this.answer = answer;
    this.dontShowAgain = dontShowAgain;
    this.inputText = inputText;
  }

  /** The index of the chosen button, or {@link Dialogs#NO_SELECTION} if the box was closed. */
  public int getOption() {
    return option;
  }

  /** The text of the chosen button. */
  public String getAnswer() {
    return answer;
  }

  /** The text typed into the input field, or null. */
  public String getInputText() {
    return inputText;
  }
}
