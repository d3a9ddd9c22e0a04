package unnamed;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import solsavo.Colors;

/**
 * The colours and borders of the current theme. The primary option gives the dark (inverted)
 * palette, the secondary option full contrast and the tertiary option grey tones.
 */
public class ThemeManager {

	private static final ThemeManager instance = new ThemeManager();

	private boolean primaryOption;
	private boolean secondaryOption;
	private boolean tertiaryOption;

	public static ThemeManager getInstance() {
		return instance;
	}

	public void setPrimaryOption(boolean on) {
		primaryOption = on;
	}

	public void setSecondaryOption(boolean on) {
		secondaryOption = on;
	}

	public void setTertiaryOption(boolean on) {
		tertiaryOption = on;
	}

	/** True when the palette is inverted (light on dark). */
	public boolean isInverted() {
		return primaryOption;
	}

	/** The suffix naming the current option combination, "" for the default theme. */
	public String getNameSuffix() {
		return (primaryOption ? "_dark" : "") + (secondaryOption ? "_contrast" : "")
				+ (tertiaryOption ? "_grey" : "");
	}

	public Color getColor(Colors color) {
		Color c = color.getColor(primaryOption);
		if (secondaryOption) {
			// full contrast: grey tones go to black or white
			int sum = c.getRed() + c.getGreen() + c.getBlue();
			if (c.getRed() == c.getGreen() && c.getGreen() == c.getBlue()) {
				c = sum < 384 ? Color.BLACK : Color.WHITE;
			}
		}
		if (tertiaryOption) {
			int grey = (c.getRed() * 30 + c.getGreen() * 59 + c.getBlue() * 11) / 100;
			c = new Color(grey, grey, grey);
		}
		return c;
	}

	public Paint getPaint(Colors color) {
		return getColor(color);
	}

	/** The border under a menu or tool bar. */
	public Border getBorder() {
		return BorderFactory.createMatteBorder(0, 0, 1, 0, getColor(Colors.FG_SUBDUED));
	}

	public Border getPanelBorder() {
		return BorderFactory.createCompoundBorder(getLineBorder(), BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	public Border getViewportBorder() {
		return getLineBorder();
	}

	public Border getTableBorder() {
		return getLineBorder();
	}

	private Border getLineBorder() {
		return BorderFactory.createLineBorder(getColor(Colors.FG_SUBDUED));
	}
}
