/*
 * Lists the workbench's recent file items that have a source suffix and still exist as files, and
 * loads a chosen one into the diagram window's content panel.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Offers the recently opened diagram files to a diagram window; choosing one loads it there. */
class RecentFilesProvider implements ToolManager.Provider
{
	private final DiagramWindow window;

	RecentFilesProvider(DiagramWindow window)
	{
		this.window = window;
	}

	@Override
	public String getName()
	{
		return "Recent";
	}

	@Override
	public List<?> getEntries()
	{
		List<String> entries = new ArrayList<String>();
		// Entries are kept as path strings, so choosing one turns it back into a file.
		for (Object path : Workbench.getRecentFileItems())
			if (SourceSuffixes.hasSuffix(path.toString()) && new File(path.toString()).isFile())
				entries.add(path.toString());
		return entries;
	}

	@Override
	public void choose(Object entry)
	{
		window.loadFile(new File(entry.toString()), window.getContentPanel());
	}
}
