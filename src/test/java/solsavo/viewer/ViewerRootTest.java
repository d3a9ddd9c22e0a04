/*
 * Tests a ViewerRoot subclass with a fixed 40 by 20 main size and a paint counter: the panel's
 * preferred and viewer sizes, a single paint pass, and that turning transparency on hides the
 * border.
 */
package solsavo.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class ViewerRootTest {

	private static class Painted extends ViewerRoot {
		int paints;

		Painted() {
			super(false, false);
		}

		@Override
		protected Dimension getMainSize() {
			return new Dimension(40, 20);
		}

		@Override
		protected void paintMainView(Graphics2D graphics, JComponent component) {
			paints++;
		}
	}

	@Test
	void panelHasTheMainSizePaintsTheViewAndHidesItsBorderWhenTransparent() {
		Painted root = new Painted();
		JComponent panel = root.getMainComponent();
		OnOffBorder border = (OnOffBorder)panel.getBorder();
		// The preferred size is two pixels larger on each axis than the 40 by 20 main size, which
		// getViewerSize still reports.
		assertEquals(new Dimension(42, 22), panel.getPreferredSize());
		assertEquals(new Dimension(40, 20), ((ViewerDefaultSize)panel).getViewerSize());

		panel.setSize(panel.getPreferredSize());
		BufferedImage image = new BufferedImage(42, 22, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		// One paint of the panel must reach paintMainView exactly once.
		assertEquals(1, root.paints);

		assertTrue(border.isVisible());
		((ViewerTransparency)panel).setViewerTransparent(true);
		assertTrue(root.isViewerTransparent());
		assertFalse(border.isVisible());
	}
}
