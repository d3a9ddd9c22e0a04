package solsavo.viewer.text;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import solsavo.Colors;
import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerTransparency;
import unnamed.ThemeManager;

/**
 * Shows the elements of a value as a list of texts; each element is preceded
 * by the index expressions that point at it.
 */
public class StringListView implements ViewerTransparency
{
	/** An element of the list: its text and the index items at it. */
	static class LMElement
	{
		List<IndexItem> indexItems;
		boolean error;
		String text;

		LMElement(String text, boolean error)
		{
			this.text = text;
			this.error = error;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	/** The list's model; it also holds all the index items of the value. */
	static class LM extends AbstractListModel<LMElement>
	{
		List<IndexItem> indexItems;
		private List<LMElement> elements = new ArrayList<LMElement>();

		@Override
		public int getSize()
		{
			return elements.size();
		}

		@Override
		public LMElement getElementAt(int index)
		{
			return elements.get(index);
		}

		void setElements(List<LMElement> newElements, List<IndexItem> newIndexItems)
		{
			int oldSize = elements.size();
			elements = newElements;
			indexItems = newIndexItems;
			if (oldSize > 0)
				fireIntervalRemoved(this, 0, oldSize - 1);
			if (newElements.size() > 0)
				fireIntervalAdded(this, 0, newElements.size() - 1);
		}
	}

	/**
	 * The mark between an element's index expressions and its text: an arrow
	 * when index expressions point at the element, otherwise a gap of the
	 * same width if any element has some.
	 */
	static class MarkDisplay extends JComponent
	{
		boolean modelEmpty;
		boolean hasElements;

		@Override
		public Dimension getPreferredSize()
		{
			if (modelEmpty)
				return new Dimension(0, 0);
			int height = getFontMetrics(getFont()).getHeight();
			return new Dimension(height, height);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			if (!hasElements)
				return;
			int size = Math.min(getWidth(), getHeight());
			int y = getHeight() / 2;
			g.setColor(ThemeManager.getInstance().getColor(Colors.FG));
			g.drawLine(2, y, size - 3, y);
			g.drawLine(size - 3, y, size / 2, y - size / 4);
			g.drawLine(size - 3, y, size / 2, y + size / 4);
		}
	}

	private final LM model = new LM();
	private final ElementList list;
	private final JScrollPane scrollPane;

	/**
	 * @param name the accessible name of the list
	 */
	public StringListView(String name)
	{
		list = new ElementList(this, model, name);
		list.setCellRenderer(new ExpressionListRenderer());
		list.setBorder(createFixedBorder(3));
		scrollPane = new JScrollPane(list);
	}

	public JComponent getComponent()
	{
		return scrollPane;
	}

	/**
	 * Shows the given element texts; an index item is shown at the element of
	 * its index (items out of range are listed but not shown).
	 *
	 * @param errors which texts are error messages, or null for none
	 * @param indexItems the index items of the value, or null
	 */
	public void setElements(List<String> texts, boolean[] errors, List<IndexItem> indexItems)
	{
		List<LMElement> elements = new ArrayList<LMElement>(texts.size());
		for (int i = 0; i < texts.size(); i++)
			elements.add(new LMElement(texts.get(i), errors != null && errors[i]));
		if (indexItems != null)
		{
			for (IndexItem item : indexItems)
			{
				if (item.getIndex() < 0 || item.getIndex() >= elements.size())
					continue;
				LMElement element = elements.get(item.getIndex());
				if (element.indexItems == null)
					element.indexItems = new ArrayList<IndexItem>();
				element.indexItems.add(item);
			}
		}
		model.setElements(elements, indexItems);
	}

	@Override
	public void setViewerTransparent(boolean value)
	{
		list.setOpaque(!value);
		scrollPane.setOpaque(!value);
		scrollPane.getViewport().setOpaque(!value);
		list.repaint();
	}

	/**
	 * Returns an empty border of the given width around the list.
	 */
	Border createFixedBorder(int width)
	{
		return BorderFactory.createEmptyBorder(width, width, width, width);
	}
}
