package unnamed;

/**
 * State of one conditional block in a command line: its text is kept (TRUE) or dropped (FALSE),
 * or the next variable decides it (EVAL).
 */
enum ConditionState
{
	EVAL, TRUE, FALSE
}
