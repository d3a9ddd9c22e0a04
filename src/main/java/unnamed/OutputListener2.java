package unnamed;

/** Told of each line of a process's output as it is shown. */
public interface OutputListener2 {

	void onLine(String line);
}
