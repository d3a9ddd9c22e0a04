package unnamed;

/** The answer to "save changes?". */
public enum SaveChoice
{
  SAVE, DISCARD, CANCEL
}
