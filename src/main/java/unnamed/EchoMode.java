package unnamed;

/** Whether a tool's command lines are echoed to the console when run. */
public enum EchoMode
{
	ECHO_ON, ECHO_OFF
}
