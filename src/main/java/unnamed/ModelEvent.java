package unnamed;

import java.util.EventObject;

/**
 * A change of an entry of a viewer's history model: the value of the entry
 * added, removed or renamed.
 */
class ModelEvent extends EventObject
{
	private final Object value;

	ModelEvent(Object source, Object value)
	{
		super(source);
		this.value = value;
	}

	Object getValue()
	{
		return value;
	}
}
