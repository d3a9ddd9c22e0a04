package solsavo.viewer.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.DefaultSubViewer;

/**
 * A viewer that belongs to another Viewer.
 */
public abstract class SubViewer
{

	private static Map<Viewer, List<SubViewer>> subViewersByViewer =
		new HashMap<Viewer, List<SubViewer>>();
	private static Map<Viewer, Viewer> linkedViewers = new HashMap<Viewer, Viewer>();

	private Viewer viewer;

	/**
	 * Creates a SubViewer and registers it with the given Viewer.
	 * 
	 * @param viewer
	 *            the Viewer that owns this SubViewer
	 */
	protected SubViewer(Viewer viewer) {
		this.viewer = viewer;
		List subViewers = subViewersByViewer.get(viewer);
		if (subViewers == null) {
			subViewers = new ArrayList();
			subViewersByViewer.put(viewer, subViewers);
		}
		subViewers.add(this);
	}

	/**
	 * Creates the default SubViewer implementation.
	 * 
	 * @param viewer -
	 *            The Viewer object that the SubViewer object belongs to
	 * @param initData -
	 *            the init data for the SubViewer
	 */
	public static SubViewer createSubViewer(Viewer viewer, ViewerInitData initData) {
		SubViewer subViewer = new DefaultSubViewer(viewer, initData);

		return subViewer;
	}

	/**
	 * Returns an unmodifiable List of the SubViewers owned by the Viewer, or by
	 * the Viewer it is linked to, or null if there are none.
	 * 
	 * @param viewer
	 *            the Viewer object for which SubViewers are to be returned
	 */
	public static List<SubViewer> getSubViewers(Viewer viewer) {
		List subViewers;
		Viewer linkedViewer = linkedViewers.get(viewer);
		if (linkedViewer != null) {
			subViewers = subViewersByViewer.get(linkedViewer);
		}
		else {
			subViewers = subViewersByViewer.get(viewer);
		}
		if (subViewers == null || subViewers.size() == 0) {
			return null;
		}
		return Collections.unmodifiableList(subViewers);
	}

	/**
	 * Links a Viewer to the subviewers of another Viewer.
	 * 
	 * @param viewer1 -
	 *            the Viewer to link
	 * @param viewer2 -
	 *            the Viewer whose subviewers are used
	 */
	public static void linkSubViewers(Viewer viewer1, Viewer viewer2) {
		linkedViewers.put(viewer1, viewer2);
	}

	/**
	 * Unlinks the Viewer, removes its SubViewer lists and closes its
	 * SubViewers.
	 * 
	 * @param viewer
	 *            the Viewer to remove from tables
	 */
	public static void releaseAll(Viewer viewer) {
		List subViewers = getSubViewers(viewer);
		Viewer linkedViewer = linkedViewers.get(viewer);
		unlinkSubViewers(viewer);
		subViewersByViewer.remove(viewer);
		if (linkedViewer != null) {
			subViewersByViewer.remove(linkedViewer);
		}
		if (subViewers == null) {
			return;
		}
		Iterator iter = subViewers.iterator();
		while (iter.hasNext()) {
			SubViewer subViewer = (SubViewer) iter.next();
			subViewer.closed();
		}
	}

	/**
	 * Removes the link of the Viewer.
	 */
	public static void unlinkSubViewers(Viewer viewer) {
		linkedViewers.remove(viewer);
	}

	/**
	 * Removes this SubViewer from the list of its owning Viewer.
	 */
	public void closed() {
		List list = subViewersByViewer.get(viewer);
		if (list != null) {
			list.remove(this);
		}
	}

	/**
	 * Returns the UI component for the SubViewer.
	 */
	public abstract JComponent getComponent();

	/**
	 * Sets the value that the SubViewer will display.
	 */
	public abstract void setValue(Value value, DebugContext debugContext,
		String valueExpr, String typeName, boolean pureType);

	/**
	 * Updates the SubViewer.
	 */
	public abstract void update();

	/**
	 * Updates the SubViewer using the given DebugContext.
	 * 
	 * @param context
	 *            the evaluation context
	 */
	public abstract void update(DebugContext context);
}
