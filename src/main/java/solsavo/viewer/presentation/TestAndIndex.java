package solsavo.viewer.presentation;

/**
 * A test of a field name and the index (into the weight tables of
 * NodeTypeTables) of the role that a matching field suggests.
 */
class TestAndIndex
{
	final String text;
	final TestType type;
	final int index;

	/**
	 * A test that the name contains the text; a null text matches every name.
	 */
	TestAndIndex(String text, int index)
	{
		this(text, TestType.CONTAINS, index);
	}

	TestAndIndex(String text, TestType type, int index)
	{
		this.text = text;
		this.type = type;
		this.index = index;
	}
}
