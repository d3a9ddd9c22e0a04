package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * A frame that floats on the viewer canvas (a scope frame or a text label).
 * Its handle panel, if it has one, lies on the canvas's layer over the frames.
 */
class FloatingWindow extends JInternalFrame
{
	/** Where the frame's handle panel is placed, with the handle's drag icon. */
	class HandleLayer
	{
		private JPanel handle;
		private Icon dragIcon;

		void setHandle(JPanel newHandle)
		{
			if (handle != null)
				owner.layerPane.remove(handle);
			handle = newHandle;
			if (handle != null)
				owner.layerPane.add(handle);
		}

		Icon getDragIcon()
		{
			return dragIcon;
		}

		void setDragIcon(Icon icon)
		{
			dragIcon = icon;
			if (handle != null)
				handle.repaint();
		}
	}

	final MainWindow owner;
	/** Set while a selection of the frame is waiting to be done. */
	protected boolean selectPending;
	private final HandleLayer handleLayer = new HandleLayer();
	private boolean transparent;
	private boolean dockable;

	FloatingWindow(MainWindow owner)
	{
		super("", false, false, false, false);
		this.owner = owner;
	}

	HandleLayer getHandleLayer()
	{
		return handleLayer;
	}

	public boolean isTransparent()
	{
		return transparent;
	}

	/** Lets the canvas show through the frame, or not. */
	public void setTransparent(boolean transparent)
	{
		this.transparent = transparent;
		setOpaque(!transparent);
		((JComponent)getContentPane()).setOpaque(!transparent);
		repaint();
	}

	/** Sets whether the frame can be docked into the canvas's side bar. */
	public void setDockable(boolean dockable)
	{
		this.dockable = dockable;
	}

	/** Returns the width of the frame's border on each side. */
	public Insets getFrameInsets()
	{
		return getInsets();
	}

	public void setTitleText(String title)
	{
		setTitle(title);
	}

	/** Lays the frame out again and moves its handle along. */
	public void updateLayout()
	{
		validate();
		updateBounds();
	}

	/** Returns true for a frame that floats over the canvas. */
	public boolean isFloating()
	{
		return false;
	}

	public boolean isScrollable()
	{
		return false;
	}

	/** Returns the handle panel of the frame, or null if it has none. */
	public JPanel getPanel()
	{
		return null;
	}

	/** Places the handle panel; a frame without a handle has nothing to do. */
	public void updateBounds()
	{
	}

	/** Forgets where the frame was placed; nothing is kept by default. */
	public void resetPosition()
	{
	}

	/** Forgets the frame's scroll state; nothing is kept by default. */
	public void clearScrollState()
	{
	}

	/** Returns the insets of the frame's view within the frame. */
	public Insets computeInsets()
	{
		return new Insets(0, 0, 0, 0);
	}

	/** Returns the saved state of the frame, or null if it keeps none. */
	public ValueSource buildDocument()
	{
		return null;
	}

	/** Shows the frame's menu; a frame without a menu shows nothing. */
	public void showMenu(ActionEvent event)
	{
	}

	/** Sets the drag icon of the handle; a frame without a handle has none. */
	public void setDragMode(boolean drag)
	{
	}
}
