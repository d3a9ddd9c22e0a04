package unnamed;

/** Gets a text that a debug session produced in the background. */
public interface TextCallback {

	void onText(String text);
}
