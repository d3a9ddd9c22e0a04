/*
 * Recolors the label's text so it stays readable against whatever is painted behind it. The
 * foreground is adjusted for contrast against the background of the nearest opaque container, with
 * bounds taken from the two contrast levels. The result is cached until updateUI clears it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;

public class ContrastLabel extends TruncatingLabel {
  private ContrastLevel lowLevel;
  private ContrastLevel highLevel;
  private Color cachedForeground;
  
  public ContrastLabel(String text, ContrastLevel lowLevel, ContrastLevel highLevel) {
    super(text);
    this.lowLevel = lowLevel;
    this.highLevel = highLevel;
  }
  /**
   * The walk starts at the label itself, so an opaque label uses its own background. If no opaque
   * ancestor is found, or either colour is null, the plain foreground is returned without caching,
   * so a later call tries again.
   */
  public Color getForeground() {
    if (cachedForeground == null) {
      Container backgroundParent = this;
      while (backgroundParent != null) {
        if (backgroundParent.isOpaque())
          break;
        backgroundParent = backgroundParent.getParent();
      }
      
      Color foreground = super.getForeground();
      if (backgroundParent == null)
        return foreground;
      Color background = backgroundParent.getBackground();
      if (foreground == null || background == null)
        return foreground;
      cachedForeground = ColorUtil.adjustContrast(foreground, background, lowLevel.getValue(), highLevel.getValue()); 
    }
    return cachedForeground;
  }
  public void updateUI() {
    super.updateUI();
    // The cache is cleared after the new look and feel is installed, so the next paint recomputes
    // the colour from the new foreground and background.
    cachedForeground = null;
  }
}
