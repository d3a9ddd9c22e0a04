package solsavo.viewer.presentation;

import java.awt.FlowLayout;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import unnamed.ExceptionMessages;

/**
 * Shows a linked list as a chain of node boxes joined by arrows, from its
 * first node to its last. Subclasses say how the nodes and their values are
 * read.
 */
abstract class SimpleLinkedListView extends PresentationView<PresentationView.Settings>
{
	/** The list has backward links. */
	static final int DOUBLY_LINKED = 1;
	/** The last node links back to the first. */
	static final int LAST_LINKS_TO_FIRST = 4;
	/** The first node links back to the last. */
	static final int FIRST_LINKS_TO_LAST = 8;

	private final ViewerCreateData data;
	private final int listFlags;
	private final String[] labels;
	private final int valueCount;
	private JPanel nodesPanel;

	/**
	 * @param listFlags DOUBLY_LINKED, LAST_LINKS_TO_FIRST, FIRST_LINKS_TO_LAST
	 * @param labels the labels of the first and last node, or null
	 * @param valueCount the number of values shown for each node
	 */
	SimpleLinkedListView(ViewerCreateData data, int listFlags, String[] labels, int valueCount)
	{
		super(data, VERTICAL | REVERSIBLE, 1);
		this.data = data;
		this.listFlags = listFlags;
		this.labels = labels;
		this.valueCount = valueCount;
	}

	public abstract Value getFirst(Value headNode, DebugContext context)
		throws ViewerException;

	public abstract Value getNext(Value node, Value nodeToken, DebugContext context)
		throws ViewerException;

	/** Returns the previous node, or null if the list has no backward links. */
	public abstract Value getPrevious(Value node, Value nodeToken, DebugContext context)
		throws ViewerException;

	public abstract Value getLast(Value headNode, DebugContext context)
		throws ViewerException;

	public abstract Value getNodeValue(Value node, Value nodeToken, int index, DebugContext context)
		throws ViewerException;

	public abstract String getFirstNodeField();

	/** Returns the field that holds the last node, or null. */
	public abstract String getLastLabel();

	public abstract String getNodeType()
		throws ViewerException;

	public abstract List<String> getDisplayFields();

	public abstract void getInfo(ViewerInfo info);

	/**
	 * Returns the text of a node's value; by default its toString().
	 */
	public String getNodeValueText(Value node, Value nodeToken, Value nodeValue, int index,
		DebugContext context)
		throws ViewerException
	{
		return nodeValue == null ? "" : nodeValue.toString(context);
	}

	@Override
	public PresentationView.Settings createGlobalSettings()
	{
		return new PresentationView.Settings();
	}

	@Override
	public PresentationView.Settings getSettingsCopy(PresentationView.Settings other)
	{
		return other.getCopy();
	}

	@Override
	public JPanel createGui()
	{
		nodesPanel = new JPanel();
		nodesPanel.setOpaque(false);
		refresh();
		return nodesPanel;
	}

	@Override
	public void configure()
	{
		if (nodesPanel != null)
			refresh();
	}

	@Override
	public void updateGui()
	{
		if (nodesPanel != null)
			refresh();
		super.updateGui();
	}

	private void refresh()
	{
		nodesPanel.removeAll();
		nodesPanel.setLayout(showVertical() ? new BoxLayout(nodesPanel, BoxLayout.Y_AXIS)
			: new FlowLayout(FlowLayout.LEFT, 2, 2));
		DebugContext context = data.getDebugContext();
		Value head = data.getValue();
		String link = (listFlags & DOUBLY_LINKED) != 0 ? "\u2194" : "\u2192";
		try
		{
			Value last = getLast(head, context);
			Set<Object> seen = new HashSet<Object>();
			Value node = getFirst(head, context);
			int count = 0;
			while (!isNull(node) && seen.add(node.getNativeValue()))
			{
				if (count == SimplePresentationArrayView.MAX_ELEMENTS)
				{
					nodesPanel.add(new JLabel("..."));
					break;
				}
				if (count > 0)
					nodesPanel.add(new JLabel(link));
				nodesPanel.add(SimplePresentationArrayView.createBox(caption(count, node, last),
					nodeText(node, head, context), true));
				count++;
				node = getNext(node, head, context);
			}
			if ((listFlags & LAST_LINKS_TO_FIRST) != 0 && count > 1)
				nodesPanel.add(new JLabel("\u21ba"));
			if ((listFlags & FIRST_LINKS_TO_LAST) != 0 && count > 1)
				nodesPanel.add(new JLabel("\u21bb"), 0);
		}
		catch (ViewerException e)
		{
			setError(ExceptionMessages.messageOf(e));
		}
		nodesPanel.revalidate();
		nodesPanel.repaint();
	}

	private String caption(int count, Value node, Value last)
	{
		String caption = String.valueOf(count);
		if (labels != null && labels.length > 0 && count == 0)
			caption += " " + labels[0];
		if (labels != null && labels.length > 1 && !isNull(last)
			&& last.getNativeValue().equals(node.getNativeValue()))
			caption += " " + labels[1];
		return caption;
	}

	private String nodeText(Value node, Value head, DebugContext context)
		throws ViewerException
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < valueCount; i++)
		{
			if (i > 0)
				text.append(", ");
			text.append(getNodeValueText(node, head, getNodeValue(node, head, i, context), i, context));
		}
		return text.toString();
	}

	static boolean isNull(Value value)
	{
		return value == null || value.getNativeValue() == null;
	}
}
