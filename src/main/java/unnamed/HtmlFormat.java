package unnamed;

/**
 * The project wizard's format for a project that produces HTML pages (the alternate format).
 */
class HtmlFormat extends FormatType
{
	HtmlFormat()
	{
		typeId = 2;
		description = "HTML pages";
	}

	@Override
	public String toString()
	{
		return description;
	}
}
