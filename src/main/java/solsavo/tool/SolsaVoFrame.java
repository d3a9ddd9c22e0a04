package solsavo.tool;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * A top-level window of the program whose Window menu sends it behind the
 * other windows or hides it.
 */
public class SolsaVoFrame extends JFrame
{
	public SolsaVoFrame(String title)
	{
		super(title);
		JMenu windowMenu = new JMenu("Window");
		JMenuItem toBackItem = new JMenuItem(new BringToBackAction(this));
		toBackItem.setText("Send to Back");
		windowMenu.add(toBackItem);
		JMenuItem hideItem = new JMenuItem(new HideFrameAction(this));
		hideItem.setText("Hide");
		windowMenu.add(hideItem);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(windowMenu);
		setJMenuBar(menuBar);
	}
}
