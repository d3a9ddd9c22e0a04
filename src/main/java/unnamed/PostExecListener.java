package unnamed;

import solsavo.tool.PostExecData;

/** Told when an external command has ended. */
public interface PostExecListener {

	void onPostExec(PostExecData data);
}
