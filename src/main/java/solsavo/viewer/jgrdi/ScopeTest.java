package solsavo.viewer.jgrdi;

import unnamed.Identifiable;
import unnamed.Identifier;

/**
 * How a stack frame's scope must match a viewer's scope for the viewer's
 * expressions to be evaluated in that frame.
 */
public enum ScopeTest implements Identifiable, Identifier
{
	/** The frame runs the same method. */
	METHOD("method", "Same method"),
	/** The frame runs a method of the same class. */
	CLASS("class", "Same class"),
	/** Any frame. */
	ANY("any", "Any frame");

	private final String id;
	private final String label;

	private ScopeTest(String id, String label)
	{
		this.id = id;
		this.label = label;
	}

	public static ScopeTest getDefault()
	{
		return METHOD;
	}

	public boolean isDefault()
	{
		return this == getDefault();
	}

	@Override
	public String getID()
	{
		return id;
	}

	@Override
	public int getIndex()
	{
		return 1 << ordinal();
	}

	@Override
	public String getLabel()
	{
		return label;
	}
}
