/*
 * Shows one debugger value as text in a text area view. setValue stores the value, its context,
 * expression, type name and pure-type flag, then renders them through describe.
 * update(DebugContext) re-evaluates the stored expression in the new context before rendering, so
 * setValue must come first to give it an expression. A failed evaluation shows its message instead
 * and drops the value.
 */
package unnamed;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.text.TextAreaView;

/**
 * The sub-viewer used by default: shows the selected value as text (its
 * expression, type and toString()), or only the type for a type.
 */
public class DefaultSubViewer extends SubViewer
{
	private final TextAreaView textView;
	private Value value;
	private DebugContext debugContext;
	private String valueExpr;
	private String typeName;
	private boolean pureType;

	public DefaultSubViewer(Viewer viewer, ViewerInitData initData)
	{
		super(viewer);
		textView = new TextAreaView("Selected value");
	}

	@Override
	public JComponent getComponent()
	{
		return textView.getComponent();
	}

	@Override
	public void setValue(Value value, DebugContext debugContext, String valueExpr, String typeName,
		boolean pureType)
	{
		this.value = value;
		this.debugContext = debugContext;
		this.valueExpr = valueExpr;
		this.typeName = typeName;
		this.pureType = pureType;
		update();
	}

	@Override
	public void update()
	{
		textView.setText(describe());
	}

	/**
	 * Evaluates the value's expression again in the given context, then shows
	 * the new value.
	 */
	@Override
	public void update(DebugContext context)
	{
		debugContext = context;
		// A pure type, or a value without an expression, keeps its old value, and only the context
		// changes.
		if (!pureType && valueExpr != null && context != null)
		{
			try
			{
				value = context.evaluate(valueExpr, null, null).getValue();
			}
			catch (ViewerException e)
			{
				// Clearing the value makes a later update() show empty text rather than the stale
				// value.
				value = null;
				textView.setText(valueExpr + ": " + e.getMessage());
				return;
			}
		}
		update();
	}

	private String describe()
	{
		if (pureType)
			return typeName == null ? "" : typeName;
		if (value == null)
			return "";
		// With expression "x" and type "int", the result reads "x = " followed by the value's text
		// and " (int)"; a failed toString puts the error message where the value's text would be.
		StringBuilder text = new StringBuilder();
		if (valueExpr != null)
			text.append(valueExpr).append(" = ");
		try
		{
			text.append(value.toString(debugContext));
		}
		catch (ViewerException e)
		{
			text.append(e.getMessage());
		}
		if (typeName != null)
			text.append(" (").append(typeName).append(')');
		return text.toString();
	}
}
