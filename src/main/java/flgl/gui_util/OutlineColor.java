package flgl.gui_util;

import java.awt.Color;

/**
 * Picks the colour for outlines and text drawn on a given background.
 */
public class OutlineColor {
  /** Black on a light background, white on a dark one. */
  public static Color outlineColor(Color background) {
    if(background==null)
      return Color.BLACK;
    // perceived brightness (ITU-R BT.601 weights)
    double luma = 0.299*background.getRed() + 0.587*background.getGreen() + 0.114*background.getBlue();
    return luma>=128 ? Color.BLACK : Color.WHITE;
  }
}
