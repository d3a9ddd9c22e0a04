package solsavo;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JLabel;

/** An icon that can be set to a new size before it is painted. */
public interface ResizableIcon extends Icon {
	void setup(int width, int height);

	/**
	 * Paints the icon, at its present size, into a new translucent image
	 * compatible with gc.
	 */
	default Image getImage(GraphicsConfiguration gc) {
		int width = Math.max(1, getIconWidth());
		int height = Math.max(1, getIconHeight());
		BufferedImage image = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		Graphics2D g = image.createGraphics();
		try {
			// a plain label stands in for the component the icon is painted on
			paintIcon(new JLabel(), g, 0, 0);
		} finally {
			g.dispose();
		}
		return image;
	}
}
