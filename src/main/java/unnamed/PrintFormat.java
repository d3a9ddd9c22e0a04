package unnamed;

/** Where and how a view is printed. */
public enum PrintFormat
{
	/** Through the Java printing service. */
	PRINT_JAVA,
	/** Through the platform's print dialog. */
	PRINT_NATIVE,
	/** As PostScript to a printer. */
	PRINT_POSTSCRIPT,
	/** As PostScript into a file. */
	PRINT_PS_FILE,
	/** As rich text into a file. */
	PRINT_RTF
}
