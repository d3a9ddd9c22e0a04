/*
 * When a frame is restored from its icon, redoes the frame's layout and revalidates its content
 * pane; the event source must be a JFrame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

final class RevalidateOnDeiconify extends WindowAdapter
{
	@Override
	public void windowDeiconified(WindowEvent event)
	{
		JFrame frame = (JFrame)event.getSource();
		frame.doLayout();
		frame.getContentPane().revalidate();
	}
}
