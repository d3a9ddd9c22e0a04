/*
 * Paints FileNodeFactory icons into an ARGB image and samples the pixel where the type mark is
 * drawn. A plain icon shows the colour ActionTypes gives for type 1 at that spot. A BLENDED icon
 * shows the same spot partly transparent.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.EnumSet;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

class FileNodeFactoryTest {

	/**
	 * For a 32 pixel icon, the sample point is x = 32 / 2 = 16 and y = 32 * 3 / 5 = 19 in integer
	 * division.
	 */
	private static int centerPixel(Icon icon) {
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		// the type's mark sits in the middle of the page
		return image.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() * 3 / 5);
	}

	@Test
	void fileIconShowsTheTypeMarkInItsKeyColorAndHiddenFilesBlended() {
		Icon icon = FileNodeFactory.createFileNode(32, 1, EnumSet.noneOf(IconFlag.class));
		assertEquals(32, icon.getIconWidth());
		assertEquals(32, icon.getIconHeight());
		Color key = ActionTypes.getColor(1);
		assertEquals(key.getRGB(), centerPixel(icon));

		// The unsigned shift keeps only the ARGB alpha byte, in the range 0 to 255.
		int alpha = centerPixel(FileNodeFactory.createFileNode(32, 1, EnumSet.of(IconFlag.BLENDED))) >>> 24;
		assertTrue(alpha > 0 && alpha < 255, "blended alpha " + alpha);
	}
}
