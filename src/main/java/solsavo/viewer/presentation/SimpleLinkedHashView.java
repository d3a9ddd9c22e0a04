package solsavo.viewer.presentation;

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
 * Shows a hash table as its buckets, one row each, with the chain of nodes of
 * each bucket. Subclasses say how the buckets and nodes are read.
 */
abstract class SimpleLinkedHashView extends PresentationView<PresentationView.Settings>
{
	private final ViewerCreateData data;
	private final int fieldCount;
	private final boolean hasNext;
	private final String[] wrappers;
	private JPanel bucketsPanel;

	/**
	 * @param fieldCount the number of values shown for each node
	 * @param hasNext whether the nodes of a bucket are chained
	 * @param wrappers the names of the classes whose objects only wrap a value
	 *        (shown as the value), or null
	 */
	SimpleLinkedHashView(ViewerCreateData data, int fieldCount, boolean hasNext, String[] wrappers)
	{
		super(data, 0, 1);
		this.data = data;
		this.fieldCount = fieldCount;
		this.hasNext = hasNext;
		this.wrappers = wrappers;
	}

	public abstract int getElementCount(Value container, DebugContext debugContext)
		throws ViewerException;

	public abstract Value getElement(Value container, int index, DebugContext debugContext)
		throws ViewerException;

	public abstract Value getFirstNode(Value container, Value index, DebugContext debugContext)
		throws ViewerException;

	public abstract Value getNextNode(Value container, Value index, DebugContext debugContext)
		throws ViewerException;

	public abstract Value getNodeValue(Value container, Value index, int fieldIndex, DebugContext debugContext)
		throws ViewerException;

	public abstract String getNodeArrayField();

	public abstract String getNodeType()
		throws ViewerException;

	public abstract List<String> getDisplayFields();

	public abstract void getInfo(ViewerInfo info);

	/**
	 * Returns the text of a value of a node; by default its toString(), or the
	 * text of the wrapped value for a wrapper object.
	 */
	public String getNodeValueText(Value node, Value key, Value value, int index, DebugContext debugContext)
		throws ViewerException
	{
		if (value == null)
			return "";
		return value.toString(debugContext);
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
		bucketsPanel = new JPanel();
		bucketsPanel.setOpaque(false);
		bucketsPanel.setLayout(new BoxLayout(bucketsPanel, BoxLayout.Y_AXIS));
		refresh();
		return bucketsPanel;
	}

	@Override
	public void configure()
	{
		if (bucketsPanel != null)
			refresh();
	}

	@Override
	public void updateGui()
	{
		if (bucketsPanel != null)
			refresh();
		super.updateGui();
	}

	private void refresh()
	{
		bucketsPanel.removeAll();
		DebugContext context = data.getDebugContext();
		Value container = data.getValue();
		try
		{
			int count = Math.min(getElementCount(container, context), SimplePresentationArrayView.MAX_ELEMENTS);
			for (int i = 0; i < count; i++)
			{
				JPanel row = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 1));
				row.setOpaque(false);
				row.add(new JLabel("[" + i + "]"));
				Value bucket = getElement(container, i, context);
				Value node = getFirstNode(container, bucket, context);
				Set<Object> seen = new HashSet<Object>();
				while (!SimpleLinkedListView.isNull(node) && seen.add(node.getNativeValue()))
				{
					row.add(new JLabel("\u2192"));
					row.add(SimplePresentationArrayView.createBox(shortTypeName(node, context),
						nodeText(container, node, context), true));
					if (!hasNext)
						break;
					node = getNextNode(container, node, context);
				}
				bucketsPanel.add(row);
			}
		}
		catch (ViewerException e)
		{
			setError(ExceptionMessages.messageOf(e));
		}
		bucketsPanel.revalidate();
		bucketsPanel.repaint();
	}

	private String shortTypeName(Value node, DebugContext context)
		throws ViewerException
	{
		String name = node.getType(context).getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private String nodeText(Value container, Value node, DebugContext context)
		throws ViewerException
	{
		Value key = fieldCount > 0 ? unwrap(getNodeValue(container, node, 0, context), context) : null;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < fieldCount; i++)
		{
			if (i > 0)
				text.append(", ");
			Value value = i == 0 ? key : unwrap(getNodeValue(container, node, i, context), context);
			text.append(getNodeValueText(node, key, value, i, context));
		}
		return text.toString();
	}

	/** Returns the value a wrapper object holds in its only field "value". */
	private Value unwrap(Value value, DebugContext context)
		throws ViewerException
	{
		if (wrappers == null || SimpleLinkedListView.isNull(value))
			return value;
		String typeName = value.getType(context).getName();
		for (String wrapper : wrappers)
		{
			if (wrapper.equals(typeName))
			{
				solsavo.viewer.jgrdi.Field field = value.getType(context).getField("value");
				if (field != null)
					return value.getFieldValue(context, field);
			}
		}
		return value;
	}
}
