package solsavo.tool;

/** Base of ToolUtil, the static helpers the program offers to tool plug-ins. */
public class BasicToolUtil {

	protected BasicToolUtil() {
	}
}
