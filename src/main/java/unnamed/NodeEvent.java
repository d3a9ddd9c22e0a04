package unnamed;

import java.util.EventObject;

/** Tells a {@link CloseListener2} which node changed. */
public class NodeEvent extends EventObject {
	private final Object node;

	public NodeEvent(Object source, Object node) {
		super(source);
		this.node = node;
	}

	public Object getNode() {
		return node;
	}
}
