package solsavo.tool;

/** Whether a tool's command is waited for, or runs on in the background. */
public enum ExecType {
	WAIT, BACKGROUND
}
