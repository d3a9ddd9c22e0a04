/*
 * Clears a ZipViewerDialog's status text on a mouse move more than three seconds after its
 * statusTime; a statusTime of zero or less disables this.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class IdleMouseMotionListener extends MouseMotionAdapter
{
	public void mouseMoved(MouseEvent e)
	{
		final int          DELAY = 3000; // 3 seconds 
		
		if (dialog.statusTime > 0)
		{
			long currentTime = System.currentTimeMillis();
			if (currentTime > dialog.statusTime + DELAY)
			{
				dialog.setStatus("");
			}
		}
	}


	IdleMouseMotionListener( final ZipViewerDialog dialog ){ this.dialog = dialog; }
	final ZipViewerDialog dialog;
}
