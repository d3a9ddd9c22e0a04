package solsavo.tool;

/**
 * Something a tool run can mark while it works on it (see
 * unnamed.HighlightableToggle).
 */
public interface Highlightable
{
}
