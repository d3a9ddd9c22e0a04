/*
 * The component sizes itself to the icon plus a 1-pixel margin each side and centres a 16-pixel
 * square within whatever space it gets. setGradient stores a clamped percentage that the next
 * paint uses to blend the square's top edge towards white.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A sample icon in one colour, shaded from the colour towards white by the icon gradient setting
 * (0: flat, 100: the top edge is white).
 */
class IconPreview extends JComponent {
	private static final int SIZE = 16;
	private final Color color;
	private int gradient;

	IconPreview(Color color) {
		this.color = color;
	}

	void setGradient(Integer percent) {
		// null counts as 0 and values outside 0 to 100 are clamped, e.g. 150 gives 100 and -5
		// gives 0.
		this.gradient = percent == null ? 0 : Math.max(0, Math.min(100, percent));
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(SIZE + 2, SIZE + 2);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		int x = (getWidth() - SIZE) / 2, y = (getHeight() - SIZE) / 2;
		// Each channel moves gradient percent of the way to 255 with integer division: red 100 at
		// 50% gives 100 + 155 * 50 / 100 = 177.
		Color top = new Color(
				color.getRed() + (255 - color.getRed()) * gradient / 100,
				color.getGreen() + (255 - color.getGreen()) * gradient / 100,
				color.getBlue() + (255 - color.getBlue()) * gradient / 100);
		g2.setPaint(new GradientPaint(x, y, top, x, y + SIZE, color));
		g2.fillRect(x, y, SIZE, SIZE);
		g2.setColor(color.darker());
		g2.drawRect(x, y, SIZE - 1, SIZE - 1);
		g2.dispose();
	}
}
