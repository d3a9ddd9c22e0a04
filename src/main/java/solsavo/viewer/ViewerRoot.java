package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * The base of a viewer that paints its value itself: it owns the panel that
 * shows the painting and the panel's border.
 */
public abstract class ViewerRoot
{
	JComponent mainComponent;
	boolean viewerTransparent;
	boolean useFixedBorder;
	boolean refreshOnAddNotify;

	/**
	 * @param useFixedBorder true for a border that is shown whenever the
	 *        viewer is not transparent, false for a border that can also be
	 *        switched off
	 * @param refreshOnAddNotify true to refresh the appearance each time the
	 *        panel is added to a container
	 */
	protected ViewerRoot(boolean useFixedBorder, boolean refreshOnAddNotify)
	{
		this.useFixedBorder = useFixedBorder;
		this.refreshOnAddNotify = refreshOnAddNotify;
	}

	/**
	 * Returns the panel that shows the viewer, creating it the first time.
	 */
	public JComponent getMainComponent()
	{
		if (mainComponent == null)
		{
			mainComponent = new ViewerPanel(this);
			mainComponent.setBorder(useFixedBorder ? createFixedBorder()
				: new TransparencyVisibleBorder(this));
			refreshAppearance();
		}
		return mainComponent;
	}

	public boolean isViewerTransparent()
	{
		return viewerTransparent;
	}

	Border createFixedBorder()
	{
		return new SecondaryTransparencyBorder(this);
	}

	/**
	 * Lays out and repaints the panel after a change of its look (theme,
	 * fonts).
	 */
	protected void refreshAppearance()
	{
		mainComponent.setOpaque(!viewerTransparent);
		Dimension size = new Dimension(getMainSize());
		java.awt.Insets insets = mainComponent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		mainComponent.setPreferredSize(size);
		mainComponent.revalidate();
		mainComponent.repaint();
	}

	/**
	 * Returns whether a point of the panel belongs to the viewer (for mouse
	 * events); all points do unless a viewer says otherwise.
	 */
	protected boolean contains(JComponent component, int x, int y)
	{
		return true;
	}

	/**
	 * Returns the tool tip for a mouse position, or null for none.
	 */
	protected String getMainToolTipText(MouseEvent event)
	{
		return null;
	}

	/**
	 * Returns the size the painting needs.
	 */
	protected abstract Dimension getMainSize();

	/**
	 * Paints the value on the panel.
	 */
	protected abstract void paintMainView(Graphics2D graphics, JComponent component);
}
