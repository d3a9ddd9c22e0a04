package solsavo.viewer.jgrdi;

/**
 * A named value given to an expression as an extra variable.
 */
public class NameToValue
{
	private final String name;
	private final Value value;

	public NameToValue(String name, Value value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public Value getValue()
	{
		return value;
	}
}
