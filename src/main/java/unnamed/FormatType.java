package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A kind of project format offered by the project wizard, with its preset field values. */
abstract class FormatType
{
	/** The format's number. */
	protected int typeId;
	protected String description;
	/** Whether the wizard skips the fields page for this format. */
	protected boolean skipFields;
	/** A value stored in the project under storeKey when it is created, or null. */
	protected String storeKey;
	protected String storeValue;
	/** Preset field values by field id. */
	protected final Map<Integer, FieldValue> fieldValues = new HashMap<>();

}
