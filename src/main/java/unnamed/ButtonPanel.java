package unnamed;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The document tab strip of a desktop: one {@link ToolbarButton2} per open
 * window ({@link ButtonItem}).
 */
class ButtonPanel extends JPanel
{
	/**
	 * The strip a button is being dragged from, or null. The strips' drop
	 * targets ({@link ActiveDropTarget}) are active only during such a drag.
	 */
	static ButtonPanel activeTarget;

	/** Pressing a document button runs its item. */
	static final ActionListener actionHandler = e -> {
		Object source = e.getSource();
		if (source instanceof ToolbarButton2)
			ToolbarButton2.getItem((ToolbarButton2) source).perform();
	};

	/** A drag of a document button makes its strip the active drag source until the mouse is released. */
	static final MouseListener mouseHandler = new MouseAdapter()
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			if (SwingUtilities.isLeftMouseButton(e))
				activeTarget = (ButtonPanel) SwingUtilities.getAncestorOfClass(ButtonPanel.class, e.getComponent());
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			activeTarget = null;
		}
	};

	/** The component the strip's popup lists are shown at. */
	Component anchor;

	/** Set while the strip is rebuilt, so that a closing popup list does not repaint it. */
	boolean suppressRepaint;

	ButtonPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		anchor = this;
	}

	/** Removes the button of the item, whose window has moved elsewhere. */
	void releaseButton(ButtonItem item)
	{
		for (Component c : getComponents())
		{
			if (c instanceof ToolbarButton2 && ToolbarButton2.getItem((ToolbarButton2) c) == item)
				remove(c);
		}
		revalidate();
		repaint();
	}

	/** Closes the strip: removes all its buttons. */
	void close()
	{
		if (activeTarget == this)
			activeTarget = null;
		removeAll();
		revalidate();
		repaint();
	}
}
