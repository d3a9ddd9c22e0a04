package unnamed;

/**
 * The mode a tokenizer scans in; it decides how lenient the scan is and what it reports:
 * plain source (CSD), compilation (COMP, CPG), expression evaluation (EVAL) and the
 * structure-info scans (INFO, INFO2, INFO3).
 */
public enum ErrorHandler {
	CSD, COMP, CPG, EVAL, INFO, INFO2, INFO3
}
