package unnamed;

/** What the error reporter does with an uncaught error. */
public enum ErrorAction {
	/** The error was handled (a message was shown); report nothing. */
	DO_NOTHING,
	/** Offer to send a report. */
	SEND
}
