package solsavo;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An icon drawn at the size chosen for all such icons (16 pixels unless the
 * user picks another), whatever the size of the icon it draws.
 */
public class AutosizedIcon implements Icon
{
	public static final int MIN_SIZE = 16;
	private static final int MAX_SIZE = 64;
	private static int size = MIN_SIZE;

	private final Icon icon;

	public AutosizedIcon(Icon icon)
	{
		this.icon = icon;
	}

	/** Returns the largest size that can be chosen. */
	public static int getMaxSize()
	{
		return MAX_SIZE;
	}

	public static int getSize()
	{
		return size;
	}

	/**
	 * Sets the size of all auto-sized icons.
	 *
	 * @throws IllegalArgumentException if the size is out of range
	 */
	public static void setSize(int newSize)
	{
		if (newSize < MIN_SIZE || newSize > MAX_SIZE)
			throw new IllegalArgumentException(String.valueOf(newSize));
		size = newSize;
	}

	@Override
	public int getIconWidth()
	{
		return size;
	}

	@Override
	public int getIconHeight()
	{
		return size;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Graphics2D g2 = (Graphics2D)g.create();
		try
		{
			g2.translate(x, y);
			g2.scale((double)size / icon.getIconWidth(), (double)size / icon.getIconHeight());
			icon.paintIcon(c, g2, 0, 0);
		}
		finally
		{
			g2.dispose();
		}
	}
}
