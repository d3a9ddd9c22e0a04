package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import solsavo.Colors;

/**
 * The handle of a scope frame, shown on the canvas's layer: its title and
 * resize grip. A press on it opens the frame's menu.
 */
class HandlePanel extends JPanel
{
	final ScopeInternalFrame frame;

	HandlePanel(ScopeInternalFrame frame)
	{
		super(new BorderLayout());
		this.frame = frame;
		setOpaque(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				frame.showMenu(new ActionEvent(HandlePanel.this, ActionEvent.ACTION_PERFORMED, "menu"));
			}
		});
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		return frame.getTitle();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		ThemeManager theme = ThemeManager.getInstance();
		g.setColor(theme.getColor(frame.isSelected() ? Colors.SELECT_BG : Colors.BG));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(theme.getColor(Colors.FG_SUBDUED));
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
