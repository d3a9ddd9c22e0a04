package solsavo.viewer.presentation;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import unnamed.ExceptionMessages;
import unnamed.ThemeManager;

/**
 * Shows an array-like value as a row (or column) of element boxes, each with
 * its index and the index expressions that point at it. Subclasses say how
 * the size and the elements are read.
 */
abstract class SimplePresentationArrayView extends PresentationView<PresentationView.Settings>
{
	/** The most elements shown. */
	static final int MAX_ELEMENTS = 200;

	private final ViewerCreateData data;
	private JPanel elementsPanel;
	private String indexExpressions;
	private List<IndexItem> indexes;

	/**
	 * @param valuesAreObjects whether the elements are objects (shown by
	 *        reference) rather than primitive values
	 */
	SimplePresentationArrayView(ViewerCreateData data, boolean valuesAreObjects)
	{
		super(data, VERTICAL | REVERSIBLE, 1);
		this.data = data;
		setValuesAreObjects(valuesAreObjects);
	}

	public abstract int getSize(Value value, DebugContext context)
		throws ViewerException;

	public abstract Value getValue(Value value, int index, DebugContext context)
		throws ViewerException;

	/** Returns false for an element that is not in use (shown greyed). */
	public abstract boolean elementUsed(Value space, Value element, int index, DebugContext context)
		throws ViewerException;

	public abstract List<IndexItem> getIndexes(Value value, String indexes, List<IndexItem> currentIndexes,
		ViewerUpdateData updateData, DebugContext context)
		throws ViewerException;

	public abstract List<String> getDisplayFields();

	public abstract void getInfo(ViewerInfo info);

	/**
	 * Returns the text of an element; by default the element's toString().
	 */
	public String getElementText(Value space, Value element, int index, DebugContext context)
		throws ViewerException
	{
		return element == null ? "" : element.toString(context);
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
		elementsPanel = new JPanel();
		elementsPanel.setOpaque(false);
		refresh();
		return elementsPanel;
	}

	@Override
	public void configure()
	{
		if (elementsPanel != null)
			refresh();
	}

	@Override
	public void updateGui()
	{
		if (elementsPanel != null)
			refresh();
		super.updateGui();
	}

	private void refresh()
	{
		elementsPanel.removeAll();
		elementsPanel.setLayout(showVertical() ? new BoxLayout(elementsPanel, BoxLayout.Y_AXIS)
			: new FlowLayout(FlowLayout.LEFT, 2, 2));
		DebugContext context = data.getDebugContext();
		Value value = data.getValue();
		try
		{
			int size = getSize(value, context);
			indexes = getIndexes(value, indexExpressions, indexes, newIndexes -> indexExpressions = newIndexes,
				context);
			int shown = Math.min(size, MAX_ELEMENTS);
			for (int n = 0; n < shown; n++)
			{
				int i = showReversed() ? shown - 1 - n : n;
				Value element = getValue(value, i, context);
				elementsPanel.add(createBox(i, getElementText(value, element, i, context),
					elementUsed(value, element, i, context)));
			}
			if (size > shown)
				elementsPanel.add(new JLabel("... " + (size - shown) + " more"));
		}
		catch (ViewerException e)
		{
			setError(ExceptionMessages.messageOf(e));
		}
		elementsPanel.revalidate();
		elementsPanel.repaint();
	}

	private JLabel createBox(int index, String text, boolean used)
	{
		StringBuilder caption = new StringBuilder("[").append(index).append(']');
		if (indexes != null)
		{
			for (IndexItem item : indexes)
			{
				if (item.getIndex() == index && !item.isPrevious())
					caption.append(' ').append(item.getExpression());
			}
		}
		return createBox(caption.toString(), text, used);
	}

	/**
	 * Creates the box of an element or node: a small caption over its text,
	 * greyed if not in use.
	 */
	static JLabel createBox(String caption, String text, boolean used)
	{
		JLabel box = new JLabel("<html><small>" + escape(caption) + "</small><br>" + escape(text) + "</html>");
		ThemeManager theme = ThemeManager.getInstance();
		box.setForeground(theme.getColor(used ? Colors.FG : Colors.FG_SUBDUED));
		box.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(theme.getColor(Colors.FG)),
			BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		return box;
	}

	static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
