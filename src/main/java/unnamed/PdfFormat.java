package unnamed;

/**
 * The project wizard's format for a project that produces a PDF document (the default format).
 */
class PdfFormat extends FormatType
{
	PdfFormat()
	{
		typeId = 1;
		description = "PDF document";
	}

	@Override
	public String toString()
	{
		return description;
	}
}
