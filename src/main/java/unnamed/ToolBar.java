package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * A tool bar whose buttons wear one border at rest and another while the mouse is over
 * them (in rollover style, the default).
 */
public class ToolBar extends JToolBar {
	private final Border normalBorder;
	private final Border rolloverBorder;

	private final MouseListener rolloverHandler = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent event) {
			AbstractButton button = (AbstractButton) event.getSource();
			if (isRollover() && button.isEnabled()) {
				button.setBorder(rolloverBorder);
			}
		}

		@Override
		public void mouseExited(MouseEvent event) {
			((AbstractButton) event.getSource()).setBorder(normalBorder);
		}
	};

	public ToolBar(Border normalBorder, Border rolloverBorder) {
		this.normalBorder = normalBorder;
		this.rolloverBorder = rolloverBorder;
		setRollover(true);
	}

	/** Adds the buttons, each reporting to the listener; null stands for a separator. */
	public void addButtons(AbstractButton[] buttons, ActionListener listener) {
		for (AbstractButton button : buttons) {
			if (button == null) {
				addSeparator();
			} else {
				button.addActionListener(listener);
				add(button);
			}
		}
	}

	/** Adds a space between two groups of components. */
	public void addGap() {
		addSeparator();
	}

	/** Sets whether the buttons change their border while the mouse is over them. */
	public void applyStyle(boolean rollover) {
		setRollover(rollover);
	}

	@Override
	protected void addImpl(Component component, Object constraints, int index) {
		super.addImpl(component, constraints, index);
		if (component instanceof AbstractButton) {
			AbstractButton button = (AbstractButton) component;
			button.setBorder(normalBorder);
			button.removeMouseListener(rolloverHandler);
			button.addMouseListener(rolloverHandler);
		}
	}

	/** A separator to add to a tool bar. */
	public static JToolBar.Separator createSeparator() {
		return new JToolBar.Separator();
	}

	/**
	 * Enables a tool bar button unless the state bits meet its disable mask; other components
	 * are left as they are.
	 */
	public static void updateEnabledState(JComponent component, int state) {
		if (component instanceof ToolbarButton) {
			component.setEnabled((state & ((ToolbarButton) component).getDisableMask()) == 0);
		}
	}
}
