package solsavo.tool;

/** Where a tool works: the location data the program gives it (see unnamed.ProjectLocData). */
public interface LocData {
}
