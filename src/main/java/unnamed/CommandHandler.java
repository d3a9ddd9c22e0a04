package unnamed;

/** Receives the commands that a controlling process sends on standard input (see {@link ConsoleReader}). */
public interface CommandHandler
{
	void handleFirstCommand();

	void handleSecondCommand();

	void handleThirdCommand();

	/** Shows a message in a colour (a letter code, ' ' for the default) for delay ms, or until replaced if -1. */
	void showMessage(String message, int delay, char color);
}
