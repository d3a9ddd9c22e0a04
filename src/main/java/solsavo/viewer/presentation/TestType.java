package solsavo.viewer.presentation;

/**
 * How a field name is compared with the text of a node-type test.
 */
enum TestType
{
	/** The name equals the text. */
	EQ,
	/** The name contains the text, ignoring case. */
	CONTAINS
}
