package solsavo.viewer.jgrdi;

/**
 * The result of an evaluation: its value and its static type (the flag tells
 * whether the expression needs parentheses inside another one).
 */
public class ValueAndType
{
	private final Value value;
	private final Type type;

	public ValueAndType(Value value, Type type, boolean needParenthesis)
	{
		this.value = value;
		this.type = type;
	}

	public Value getValue()
	{
		return value;
	}

	public Type getType()
	{
		return type;
	}
}
