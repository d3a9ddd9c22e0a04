/*
 * Builds a pale-yellow label inside its own frame, adds the frame to the main window's desktop,
 * positions it and records the label in the main window's label list. The frame is packed, added
 * and validated before positioning, because the label's offset inside the frame is measured after
 * that. The requested point is where the label itself should sit, so the frame is shifted back by
 * that offset. Static accessors give other classes the label, frame, title and the edit dialog,
 * which is made on first use.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A movable text label shown in its own frame.
 */
class FloatingLabel {
	private FloatingWindow frame;
	private JLabel label;
	private String title;
	private LabelEditDialog editor;
	final MainWindow mainWindow;

	FloatingLabel(MainWindow mainWindow, Point location, boolean dockable, String text, boolean gridSnap) {
		this.mainWindow = mainWindow;
		this.title = text;
		this.frame = new WindowDelegate(mainWindow, this);
		var listener = new LabelHandler(this, mainWindow);
		this.label = new EditableLabel(this, text, mainWindow, listener);
		this.label.setOpaque(true);
		this.label.setBackground(new Color(255, 255, 220));
		this.label.setForeground(mainWindow.labelForeground);
		this.label.setBorder(mainWindow.labelBorder);
		if (this.title != null) this.label.setText(this.title);
		this.frame.getContentPane().add(this.label);

		this.frame.setDockable(dockable);
		this.frame.pack();
		this.mainWindow.desktop.add(this.frame);
		this.frame.validate();
		// Offset of the label's top-left corner in frame coordinates; subtracting it places the
		// label, not the frame's corner, at the requested point.
		Point focus = SwingUtilities.convertPoint(this.label, 0, 0, this.frame);

		// If requested, snap the location to the grid.
		if (gridSnap && mainWindow.snapToGrid) {
			// Snapping needs both this call's request and the main window's snap setting.
			mainWindow.grid.snapPoint(location, 0, 0);
		}

		// Keep the label inside the visible area.
		Point loc = new Point(location.x - focus.x, location.y - focus.y);
		Insets insets = this.frame.getFrameInsets();
		// Clamps so the frame's left edge is no further left than 5 minus the left inset; for
		// example, with inset 4 and loc.x -10, x becomes 1.
		loc.x = Math.max(5 - insets.left, loc.x);
		loc.y = Math.max(2 - insets.top, loc.y);
		this.frame.setLocation(loc);
		this.frame.setVisible(true);

		mainWindow.labels.add(this);
	}

	public void showEditor(Component parent) {
		// The edit dialog is created once and reused on later calls.
		if (this.editor == null) {
			this.editor = new LabelEditDialog(this.mainWindow, this);
		}
		this.editor.setText(parent);
	}

	static JLabel getLabel(FloatingLabel label) {
		return label.label;
	}

	static FloatingWindow getFrame(FloatingLabel label) {
		return label.frame;
	}

	static String getTitle(FloatingLabel label) {
		return label.title;
	}

	static String setTitle(FloatingLabel label, String title) {
		label.title = title;
		return title;
	}

	static LabelEditDialog getEditor(FloatingLabel label) {
		return label.editor;
	}
}
