/*
 * Popup menu over the given items that also holds a graph node, a component, a file, a flag and
 * several strings for its callers. These fields are reached only through static get and set
 * methods that take the instance first, and each setter returns the value it stored.
 */
package unnamed;

import flgl.graph.Node;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

class NodeChooser extends PopupMenu<Object> {

	NodeChooser(Object items[], ActionListener listener) {
		super(items, listener);
	}

	/**
	 * No checks are made, so passing null clears the field.
	 */
	static Node setNode(NodeChooser chooser, Node node) {
		return chooser.node = node;
	}

	static String setText(NodeChooser chooser, String s) {
		return chooser.text = s;
	}

	static Component setComponent(NodeChooser chooser, Component component) {
		return chooser.component = component;
	}

	static String setLabel(NodeChooser chooser, String s) {
		return chooser.label = s;
	}

	static String getLabel(NodeChooser chooser) {
		return chooser.label;
	}

	static File setFile(NodeChooser chooser, File file) {
		return chooser.file = file;
	}

	static File getFile(NodeChooser chooser) {
		return chooser.file;
	}

	static boolean setFlag(NodeChooser chooser, boolean flag) {
		return chooser.flag = flag;
	}

	static String setExtra(NodeChooser chooser, String s) {
		return chooser.extra = s;
	}

	static String getExtra(NodeChooser chooser) {
		return chooser.extra;
	}

	static Node getNode(NodeChooser chooser) {
		return chooser.node;
	}

	static String getText(NodeChooser chooser) {
		return chooser.text;
	}

	static boolean getFlag(NodeChooser chooser) {
		return chooser.flag;
	}

	static Component getComponent(NodeChooser chooser) {
		return chooser.component;
	}

	private Node node;
	private String text;
	private Component component;
	private String label;
	private File file;
	private boolean flag;
	private String extra;
}
