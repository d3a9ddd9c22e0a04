package solsavo.tool;

import java.io.File;
import java.util.Collection;

/** The tests a tool makes before it acts: dates of files, and whether there is a project. */
public interface Conditions {

	/** True when a destination is missing or older than the sources (as the type says). */
	boolean checkDates(DateTestType type, String message, Collection<? extends File> src,
			Collection<? extends File> dest);

	/** True when the output of the named command is out of date. */
	boolean checkDates(String commandName);

	/** True when no file is dated in the future (else the user is told). */
	boolean checkFutureDates(String message, Collection<? extends File> files, String type);

	boolean isInProject();
}
