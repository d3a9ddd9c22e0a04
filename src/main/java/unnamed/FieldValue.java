package unnamed;

/**
 * The value of one numbered field (e.g. of a project format).
 */
public class FieldValue
{
	private final int id;
	private final String value;

	public FieldValue(int id, String value)
	{
		this.id = id;
		this.value = value;
	}

	public int getId()
	{
		return id;
	}

	public String getValue()
	{
		return value;
	}
}
