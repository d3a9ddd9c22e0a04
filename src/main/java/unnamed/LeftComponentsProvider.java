package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Offers the other open diagram windows of a diagram window's tool bar; choosing one brings it up. */
class LeftComponentsProvider implements ToolManager.Provider
{
	private final DiagramWindow window;

	LeftComponentsProvider(DiagramWindow window)
	{
		this.window = window;
	}

	@Override
	public String getName()
	{
		return "Diagrams";
	}

	@Override
	public List<?> getEntries()
	{
		List<Entry> entries = new ArrayList<Entry>();
		for (ViewerFrame viewer : ViewerFrame.registry)
			if (viewer != window && viewer instanceof DiagramWindow && !((DiagramWindow) viewer).viewerMode)
				entries.add(new Entry((DiagramWindow) viewer));
		return entries;
	}

	@Override
	public void choose(Object entry)
	{
		DiagramWindow other = ((Entry) entry).window;
		other.setIconified(false);
		other.activateWindow();
	}

	/** A window as it is listed: by its name. */
	private static final class Entry
	{
		final DiagramWindow window;

		Entry(DiagramWindow window)
		{
			this.window = window;
		}

		@Override
		public String toString()
		{
			return window.getDisplayName();
		}
	}
}
