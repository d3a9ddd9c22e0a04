package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import solsavo.GIconData;

/** The frame of the print options: its window icon is drawn from the icon data in two sizes. */
class IconFrame extends JFrame {
	IconFrame(PrintOptionsDialog2 owner, String name, GIconData icon, GraphicsConfiguration gc) {
		super(gc);
		setName(name);
		List<Image> images = new ArrayList<>();
		for (int size : new int[] { 16, 32 }) {
			images.add(draw(icon, size));
		}
		setIconImages(images);
	}

	/** The icon: background, then border and outline, each drawn where the data gives a paint. */
	private static Image draw(GIconData icon, int size) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int inset = Math.max(1, size / 8);
		Paint paint = icon.getBackgroundPaint(0, 0, size);
		if (paint != null) {
			g.setPaint(paint);
			g.fillRect(inset, inset, size - 2 * inset, size - 2 * inset);
		}
		paint = icon.getBorderPaint(0, 0, size);
		if (paint != null) {
			g.setPaint(paint);
			g.setStroke(new BasicStroke(Math.max(1, size / 10)));
			g.drawRect(inset, inset, size - 2 * inset - 1, size - 2 * inset - 1);
		}
		paint = icon.getOutlinedBorderPaint(0, 0, size);
		if (paint != null) {
			g.setPaint(paint);
			g.setStroke(new BasicStroke(1));
			g.drawRect(0, 0, size - 1, size - 1);
		}
		g.dispose();
		return image;
	}
}
