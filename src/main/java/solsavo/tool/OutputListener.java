package solsavo.tool;

/** Receives the output of an external command, line by line. */
public interface OutputListener {

	void processLine(String line);
}
