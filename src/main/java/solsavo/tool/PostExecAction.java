package solsavo.tool;

/** What a tool does once a command or build it started has ended. */
public interface PostExecAction {

	void execute(ActionContext context, PostExecData data);
}
