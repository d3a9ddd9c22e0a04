package solsavo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.ViewerInitData;

/**
 * A view of a debuggee value that its host (a viewer canvas) builds, and whose
 * settings it saves.
 */
public interface Viewer
{
	/**
	 * Builds the viewer's components and hands them to the host.
	 *
	 * @param settingsElem saved settings, or null for the defaults
	 */
	public void build(ViewerInitData initData, Element settingsElem);

	/**
	 * Writes the viewer's settings into the element; returns false if there
	 * are none to keep.
	 */
	public boolean toXML(Document doc, Element elem);
}
