package solsavo.tool;

/** The project directories a tool can ask for. */
public enum DirType {
	SRC, CLASSES, TMP, DOC, RES, TEST, BIN, HELP
}
