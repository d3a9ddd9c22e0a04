package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import solsavo.AutosizedIcon;

/**
 * The base of the viewer windows (diagram and result windows): keeps the list
 * of registered viewers and which of them is active.
 */
public abstract class ViewerFrame
{
	private static final List<ViewerFrame> registeredFrames = new ArrayList<ViewerFrame>();
	private static ViewerFrame current;

	private boolean registered;

	/**
	 * Returns the active viewer, or null if none is.
	 */
	public static ViewerFrame getCurrent()
	{
		return current;
	}

	/**
	 * Parses an icon size for the viewers' tool bars.
	 *
	 * @throws NumberFormatException if the text is not a whole number from 16
	 *         to AutosizedIcon.getMaxSize()
	 */
	public static int parse(String text)
	{
		int size = Integer.parseInt(text.trim());
		if (size < AutosizedIcon.MIN_SIZE || size > AutosizedIcon.getMaxSize())
			throw new NumberFormatException(text);
		return size;
	}

	/**
	 * Sets the icon size and lays out the registered viewers again.
	 */
	public static void apply(int iconSize)
	{
		AutosizedIcon.setSize(iconSize);
		for (ViewerFrame viewer : registeredFrames)
		{
			Component component = viewer.getMainComponent();
			component.invalidate();
			component.validate();
			component.repaint();
		}
	}

	/**
	 * Returns the component that holds the viewer's content.
	 */
	protected abstract JComponent getMainComponent();

	public boolean isRegistered()
	{
		return registered;
	}

	/**
	 * Adds the viewer to, or removes it from, the list of open viewers.
	 */
	public void setRegistered(boolean registered)
	{
		if (registered == this.registered)
			return;
		this.registered = registered;
		if (registered)
		{
			registeredFrames.add(this);
		}
		else
		{
			registeredFrames.remove(this);
			if (current == this)
				current = null;
		}
	}

	/** Called when the viewer's window becomes the active one. */
	protected void onActivate()
	{
		current = this;
	}

	/** Called when the viewer's window stops being the active one. */
	protected void onDeactivate()
	{
		if (current == this)
			current = null;
	}
}
