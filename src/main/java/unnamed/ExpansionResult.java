package unnamed;

/**
 * What ToolEnvironment makes of a command line: the expanded text, or the error that stopped it
 * (a misplaced keyword, or the messages of variables that could not be given, e.g. a value that is
 * not set); and the settings some variables carry instead of text (echo, connect mode, flags).
 */
public class ExpansionResult
{
	private String result;
	private String error;
	private EchoMode echoMode;
	private ConnectMode connectMode;
	private int flags;

	static void setResult( ExpansionResult rc, String result )
	{
		rc.result = result;
	}

	static void setError( ExpansionResult rc, String error )
	{
		rc.error = error;
	}

	/** Null when the line was expanded (or found valid), else why not, one problem a line. */
	static String getError( ExpansionResult rc )
	{
		return rc.error;
	}

	/** Adds a variable's problem to the error, so the expansion stops. */
	static void addMessage( ExpansionResult rc, String message )
	{
		rc.error = rc.error == null ? message : rc.error + "\n" + message;
	}

	static void setEchoMode( ExpansionResult rc, EchoMode echoMode )
	{
		rc.echoMode = echoMode;
	}

	static void setConnectMode( ExpansionResult rc, ConnectMode connectMode )
	{
		rc.connectMode = connectMode;
	}

	static int getFlags( ExpansionResult rc )
	{
		return rc.flags;
	}

	static void setFlags( ExpansionResult rc, int flags )
	{
		rc.flags = flags;
	}
}
