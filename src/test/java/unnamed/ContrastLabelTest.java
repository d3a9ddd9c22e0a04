/*
 * Checks that ContrastLabel changes its foreground against an opaque parent's background so that
 * the contrast ratio lies between its minimum and maximum suppliers, and that it keeps a color
 * already in that range. contrast and lum compute the WCAG contrast ratio and relative luminance
 * used to check the result.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ContrastLabelTest {

	@Test
	void keepsTheTextContrastToTheOpaqueParentWithinTheLevels() {
		JPanel parent = new JPanel();
		parent.setOpaque(true);
		parent.setBackground(Color.WHITE);

		ContrastLabel faint = new ContrastLabel("x", () -> 4.5, () -> 21);
		faint.setForeground(new Color(230, 230, 230));
		parent.add(faint);
		// Light grey on white is far below 4.5, so the label is expected to darken its text until
		// it reaches at least 4.5.
		assertTrue(contrast(faint.getForeground(), Color.WHITE) >= 4.5);

		ContrastLabel strong = new ContrastLabel("x", () -> 1, () -> 3);
		strong.setForeground(Color.BLACK);
		parent.add(strong);
		double c = contrast(strong.getForeground(), Color.WHITE);
		// Black on white is 21, above the maximum 3, so the color is expected to lighten to at
		// most 3 but stay above 2.5, not overshoot.
		assertTrue(c <= 3 && c > 2.5, "contrast " + c);

		ContrastLabel fine = new ContrastLabel("x", () -> 1, () -> 21);
		fine.setForeground(Color.BLUE);
		parent.add(fine);
		// Blue on white is about 8.6 (1.05 / 0.1222), inside 1 to 21, so the color must stay
		// exactly blue.
		assertEquals(Color.BLUE, fine.getForeground());
	}

	private static double contrast(Color a, Color b) {
		double la = lum(a), lb = lum(b);
		// The lighter luminance plus 0.05 over the darker plus 0.05; white against black gives
		// 1.05 / 0.05 = 21.
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	private static double lum(Color c) {
		double[] v = { c.getRed(), c.getGreen(), c.getBlue() };
		for (int i = 0; i < 3; i++) {
			double s = v[i] / 255;
			// Each sRGB channel is scaled to 0..1 and linearized before weighting, so, for
			// example, pure blue gives luminance 0.0722.
			v[i] = s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
		}
		return 0.2126 * v[0] + 0.7152 * v[1] + 0.0722 * v[2];
	}
}
