package solsavo;

import java.awt.Color;

/** The named colours of the theme, each with its light and dark form. */
public enum Colors {
	FG(0x000000, 0xE0E0E0),
	BG(0xFFFFFF, 0x202020),
	FG_SUBDUED(0x808080, 0x909090),
	SELECT_BG(0xB8CFE5, 0x2F4F6F),
	BG_RED(0xC00000, 0xFF6060),
	BLACK(0x000000, 0x000000),
	HL_RED(0xFF0000, 0xFF4040);

	private final Color light;
	private final Color dark;

	Colors(int light, int dark) {
		this.light = new Color(light);
		this.dark = new Color(dark);
	}

	public Color getColor(boolean darkTheme) {
		return darkTheme ? dark : light;
	}
}
