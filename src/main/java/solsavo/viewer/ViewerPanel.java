/*
 * Swing panel that hands its painting, hit testing, tooltips and size to the owning ViewerRoot.
 * The root holds the flags this panel reads (refreshOnAddNotify, useFixedBorder) and the
 * transparency flag it writes, so the panel keeps no state of its own beyond that reference.
 */
package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import unnamed.ComboUtil;

/**
 * Panel that paints the main view of a ViewerRoot.
 */
class ViewerPanel extends JPanel implements ViewerDefaultSize, ViewerTransparency
{
	final ViewerRoot viewerRoot;
	ViewerPanel(ViewerRoot viewerRoot) {
		super();
		this.viewerRoot = viewerRoot;
		// A non-null tooltip registers the panel with Swing's tooltip manager, so
		// getToolTipText(MouseEvent) is consulted for each mouse position.
		setToolTipText("");
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Refreshes when the panel joins a displayable hierarchy, but only when the root asks for
		// it.
		if (viewerRoot.refreshOnAddNotify) {
			viewerRoot.refreshAppearance();
		}
	}


	@Override
	public boolean contains(int x, int y) {
		if (!super.contains(x, y)) {
			return false;
		}
		// A point counts only if it lies within the panel's bounds and the root also accepts it.
		return viewerRoot.contains(this, x, y);
	}
	@Override
	public Dimension getMinimumSize() {
		// Keeps layouts from shrinking the panel below its preferred size.
		return getPreferredSize();
	}

	@Override
	public String getToolTipText(MouseEvent mouseEvent) {
		return viewerRoot.getMainToolTipText(mouseEvent);
	}

	@Override
	public Dimension getViewerSize() {
		return viewerRoot.getMainSize();
	}

	@Override
	public void paintComponent(Graphics graphics) {
		// The superclass paints the background first; the root then draws on top with rendering
		// hints applied.
		super.paintComponent(graphics);
		ComboUtil.applyRenderingHints((Graphics2D) graphics, true);
		viewerRoot.paintMainView((Graphics2D) graphics, this);
	}

	@Override
	public void setViewerTransparent(boolean viewerTransparent) {
		viewerRoot.viewerTransparent = viewerTransparent;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// The JPanel constructor calls updateUI before viewerRoot is assigned.
		if (viewerRoot != null && viewerRoot.mainComponent != null) {
			viewerRoot.refreshAppearance();
			// After a look-and-feel update, re-creates the fixed border on the main component when
			// the root uses one.
			if (viewerRoot.useFixedBorder) {
				viewerRoot.mainComponent.setBorder(viewerRoot.createFixedBorder());
			}
		}
	}
}
