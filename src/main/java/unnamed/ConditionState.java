package unnamed;

/**
 * State of one conditional block in a command line: its text is kept (TRUE) or dropped (FALSE),
 * or the next variable decides it (EVAL); DONE drops the rest of a block whose earlier branch was kept,
 * and the whole of a block inside a dropped one.
 */
enum ConditionState
{
	EVAL, TRUE, FALSE, DONE
}
