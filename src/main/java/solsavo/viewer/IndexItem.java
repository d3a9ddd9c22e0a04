package solsavo.viewer;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * An index expression shown on an array viewer, at the element it evaluates
 * to. When the value of an expression changes, its old position is kept as a
 * "previous" item.
 */
public class IndexItem
{
	private final String expression;
	private final int index;
	private final boolean previous;

	public IndexItem(String expression, int index, boolean previous)
	{
		this.expression = expression;
		this.index = index;
		this.previous = previous;
	}

	public String getExpression()
	{
		return expression;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Returns true if this is the position the expression had before its last
	 * change.
	 */
	public boolean isPrevious()
	{
		return previous;
	}

	/**
	 * Evaluates a comma-separated list of index expressions. An expression
	 * that can't be evaluated to an int is left out; an expression whose value
	 * differs from its value in currentIndexes also gets a previous item at
	 * its old index.
	 *
	 * @param currentIndexes the items of the last evaluation, or null
	 */
	public static List<IndexItem> evalIndexExpressions(String indexes, List<IndexItem> currentIndexes,
		DebugContext context)
	{
		List<IndexItem> items = new ArrayList<IndexItem>();
		for (String part : indexes.split(","))
		{
			String expression = part.trim();
			if (expression.length() == 0)
				continue;
			int index;
			try
			{
				index = context.evaluate(expression, null, null).getValue().toInt(context);
			}
			catch (ViewerException e)
			{
				continue;
			}
			items.add(new IndexItem(expression, index, false));
			if (currentIndexes == null)
				continue;
			for (IndexItem current : currentIndexes)
			{
				if (!current.previous && current.expression.equals(expression) && current.index != index)
					items.add(new IndexItem(expression, current.index, true));
			}
		}
		return items;
	}
}
