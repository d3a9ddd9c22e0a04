package solsavo.viewer.jgrdi;

/**
 * The result of an evaluation: its value, its static type and whether the
 * expression needs parentheses when it is used inside another one.
 */
public class ValueAndType
{
	private final Value value;
	private final Type type;
	private final boolean needParenthesis;

	public ValueAndType(Value value, Type type, boolean needParenthesis)
	{
		this.value = value;
		this.type = type;
		this.needParenthesis = needParenthesis;
	}

	public Value getValue()
	{
		return value;
	}

	public Type getType()
	{
		return type;
	}

	public boolean needsParenthesis()
	{
		return needParenthesis;
	}
}
