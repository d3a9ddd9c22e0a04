package unnamed;

import javax.swing.JLabel;

/**
 * The text of a floating label: dragged to move the label, double-clicked to
 * edit it (see LabelHandler).
 */
class EditableLabel extends JLabel
{
	final FloatingLabel label;
	final MainWindow mainWindow;

	EditableLabel(FloatingLabel label, String text, MainWindow mainWindow, LabelHandler handler)
	{
		super(text);
		this.label = label;
		this.mainWindow = mainWindow;
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}
}
