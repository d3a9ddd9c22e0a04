package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the buttons of an OffsetPanel in one row, all as wide as the widest,
 * separated by the panel's offset and aligned to the right.
 */
class OffsetLayout implements LayoutManager {
	final OffsetPanel panel;

	OffsetLayout(OffsetPanel panel) {
		this.panel = panel;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	/** The width of the widest and the height of the highest visible component. */
	private Dimension cell(Container parent) {
		Dimension cell = new Dimension();
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension size = c.getPreferredSize();
				cell.width = Math.max(cell.width, size.width);
				cell.height = Math.max(cell.height, size.height);
			}
		}
		return cell;
	}

	private int visibleCount(Container parent) {
		int count = 0;
		for (Component c : parent.getComponents())
			if (c.isVisible())
				count++;
		return count;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension cell = cell(parent);
		int n = visibleCount(parent);
		Insets insets = parent.getInsets();
		return new Dimension(n * cell.width + Math.max(0, n - 1) * panel.getOffset() + insets.left + insets.right,
			cell.height + insets.top + insets.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		Dimension cell = cell(parent);
		Insets insets = parent.getInsets();
		int x = parent.getWidth() - insets.right - (preferredLayoutSize(parent).width - insets.left - insets.right);
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				c.setBounds(x, insets.top, cell.width, cell.height);
				x += cell.width + panel.getOffset();
			}
		}
	}
}
