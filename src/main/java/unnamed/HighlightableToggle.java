/*
 * Adds a setter for the highlighted state to Highlightable.
 */
package unnamed;

import solsavo.tool.Highlightable;

public interface HighlightableToggle extends Highlightable {
  void setHighlighted(boolean highlighted);
  
}
