package unnamed;

import java.awt.Cursor;
import java.awt.Window;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Shows the wait cursor over all windows while work is done. Calls nest: the
 * cursors come back with the hide() that matches the first show().
 */
public final class WaitCursor
{
	private static int depth;
	private static final Map<Window, Cursor> savedCursors = new IdentityHashMap<>();

	private WaitCursor()
	{
	}

	public static synchronized void show()
	{
		if (depth++ == 0)
		{
			for (Window window : Window.getWindows())
			{
				if (window.isShowing())
				{
					savedCursors.put(window, window.getCursor());
					window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
			}
		}
	}

	public static synchronized void hide()
	{
		if (depth > 0 && --depth == 0)
		{
			for (Map.Entry<Window, Cursor> entry : savedCursors.entrySet())
			{
				entry.getKey().setCursor(entry.getValue());
			}
			savedCursors.clear();
		}
	}
}
