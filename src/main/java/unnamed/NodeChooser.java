package unnamed;

import flgl.graph.Node;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

class NodeChooser extends PopupMenu<Object> {

	NodeChooser(Object aobj[], ActionListener actionlistener) {
		super(aobj, actionlistener);
	}

	static Node setNode(NodeChooser trackedframe, Node node) {
		return trackedframe.node = node;
	}

	static String setText(NodeChooser trackedframe, String s) {
		return trackedframe.text = s;
	}

	static Component setComponent(NodeChooser trackedframe, Component component) {
		return trackedframe.component = component;
	}

	static String setLabel(NodeChooser trackedframe, String s) {
		return trackedframe.label = s;
	}

	static String getLabel(NodeChooser trackedframe) {
		return trackedframe.label;
	}

	static File setFile(NodeChooser trackedframe, File file) {
		return trackedframe.file = file;
	}

	static File getFile(NodeChooser trackedframe) {
		return trackedframe.file;
	}

	static boolean setFlag(NodeChooser trackedframe, boolean flag) {
		return trackedframe.flag = flag;
	}

	static String setExtra(NodeChooser trackedframe, String s) {
		return trackedframe.extra = s;
	}

	static String getExtra(NodeChooser trackedframe) {
		return trackedframe.extra;
	}

	static Node getNode(NodeChooser trackedframe) {
		return trackedframe.node;
	}

	static String getText(NodeChooser trackedframe) {
		return trackedframe.text;
	}

	static boolean getFlag(NodeChooser trackedframe) {
		return trackedframe.flag;
	}

	static Component getComponent(NodeChooser trackedframe) {
		return trackedframe.component;
	}

	private Node node;
	private String text;
	private Component component;
	private String label;
	private File file;
	private boolean flag;
	private String extra;
}
