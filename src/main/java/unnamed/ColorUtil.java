package unnamed;

import java.awt.Color;

/** Colour computations for labels and read-only text. */
public final class ColorUtil
{
  private ColorUtil() {
  }

  /** The colour for the text of a disabled component whose normal text colour is {@code foreground}: halfway to grey. */
  public static Color disabled(Color foreground) {
    return blend(foreground, Color.GRAY, 0.5);
  }

  /**
   * Moves {@code foreground} so that its contrast ratio to {@code background}
   * lies between {@code minContrast} and {@code maxContrast}: towards black or white
   * (whichever is farther from the background) when too low, towards the
   * background when too high. Keeps the alpha of {@code foreground}.
   */
  public static Color adjustContrast(Color foreground, Color background, double minContrast, double maxContrast) {
    double contrast = contrast(foreground, background);
    Color target;
    double wanted;
    if (contrast < minContrast) {
      target = luminance(background) > 0.18 ? Color.BLACK : Color.WHITE;
      wanted = minContrast;
    } else if (contrast > maxContrast) {
      target = background;
      wanted = maxContrast;
    } else {
      return foreground;
    }
    // Binary search for the smallest move that reaches the wanted ratio.
    double low = 0, high = 1;
    Color result = blend(foreground, target, 1);
    for (int i = 0; i < 16; i++) {
      double mid = (low + high) / 2;
      Color c = blend(foreground, target, mid);
      double r = contrast(c, background);
      boolean reached = contrast < minContrast ? r >= wanted : r <= wanted;
      if (reached) {
        high = mid;
        result = c;
      } else {
        low = mid;
      }
    }
    return new Color(result.getRed(), result.getGreen(), result.getBlue(), foreground.getAlpha());
  }

  private static Color blend(Color from, Color to, double amount) {
    return new Color(
        (int) Math.round(from.getRed() + (to.getRed() - from.getRed()) * amount),
        (int) Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * amount),
        (int) Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * amount),
        from.getAlpha());
  }

  private static double contrast(Color a, Color b) {
    double la = luminance(a), lb = luminance(b);
    return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
  }

  private static double luminance(Color c) {
    return 0.2126 * channel(c.getRed()) + 0.7152 * channel(c.getGreen()) + 0.0722 * channel(c.getBlue());
  }

  private static double channel(int v) {
    double s = v / 255.0;
    return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
  }
}
