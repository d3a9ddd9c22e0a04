/*
 * Checks how DockLayeredPane places a main component, a bottom bar and an overlay. The bar gets
 * its preferred height at the bottom, or at the top when the provider reports isAtTop. The main
 * component fills the rest, and the overlay gets the main component's bounds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DockLayeredPaneTest {

	/**
	 * Stub provider: the bar prefers a height of 20, and the test flips top to move it.
	 */
	static class Bar implements BottomBarProvider {
		final JPanel bar = new JPanel();
		final JPanel overlay = new JPanel();
		boolean top;
		Bar() { bar.setPreferredSize(new Dimension(10, 20)); }
		public Component getBar() { return bar; }
		public Component getOverlay() { return overlay; }
		public int getOffset() { return 20; }
		public boolean isAtTop() { return top; }
		public boolean isOffsetApplied() { return false; }
	}

	@Test
	void laysTheBarBelowOrAboveTheMainComponentAndTheOverlayOverIt() {
		JComponent main = new JPanel();
		Bar bar = new Bar();
		DockLayeredPane pane = new DockLayeredPane(main, bar);
		pane.setSize(200, 100);
		pane.doLayout();
		// The pane is 100 high and the bar 20, so main gets 100 - 20 = 80 rows from y 0 and the
		// bar starts at y 80.
		assertEquals(new Rectangle(0, 0, 200, 80), main.getBounds());
		assertEquals(new Rectangle(0, 80, 200, 20), bar.bar.getBounds());
		assertEquals(main.getBounds(), bar.overlay.getBounds());

		bar.top = true;
		pane.doLayout();
		// With the bar on top, main moves down by the bar's 20 pixels.
		assertEquals(new Rectangle(0, 20, 200, 80), main.getBounds());
		assertEquals(new Rectangle(0, 0, 200, 20), bar.bar.getBounds());
	}
}
