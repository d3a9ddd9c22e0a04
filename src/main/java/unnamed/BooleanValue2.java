package unnamed;

/**
 * The value of a {@link CheckBoxEditor}.
 */
public class BooleanValue2
{
	private final boolean value;

	public BooleanValue2(boolean value)
	{
		this.value = value;
	}

	public boolean getValue()
	{
		return value;
	}

	/** "true" or "false", as stored records keep it. */
	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
