/*
 * Presents a JDI value, or null for the null reference, through the viewers' Value interface, so
 * viewers read its type, fields, truth value, number or text without using JDI directly.
 * getFieldValue, toBoolean and toInt check the wrapped value's JDI kind first and throw a
 * ViewerException describing the value through DebugSession.describe when it does not fit. Field
 * reads return a new wrapper, so nested fields are walked one step at a time.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/** A JDI value (null for the null reference) as the viewers see it. */
final class ValueWrapper implements Value {
	private final com.sun.jdi.Value value;

	ValueWrapper(com.sun.jdi.Value value) {
		this.value = value;
	}

	@Override
	public Object getNativeValue() {
		return value;
	}

	@Override
	public Type getType(DebugContext context) throws ViewerException {
		// A null value yields a TypeWrapper of null instead of calling type() on null.
		return new TypeWrapper(value == null ? null : value.type());
	}

	@Override
	public Value getFieldValue(DebugContext context, Field field) throws ViewerException {
		if (!(value instanceof ObjectReference)) {
			throw new ViewerException("Not an object: " + DebugSession.describe(value), null);
		}
		ObjectReference object = (ObjectReference) value;
		// A null result means the object's type has no field of that name.
		com.sun.jdi.Field jdiField = object.referenceType().fieldByName(field.getName());
		if (jdiField == null) {
			throw new ViewerException("No field " + field.getName() + " in " + object.referenceType().name(), null);
		}
		// Static fields are read from their declaring type, instance fields from the object
		// itself.
		return new ValueWrapper(jdiField.isStatic() ? jdiField.declaringType().getValue(jdiField)
				: object.getValue(jdiField));
	}

	@Override
	public boolean toBoolean(DebugContext context) throws ViewerException {
		if (!(value instanceof com.sun.jdi.BooleanValue)) {
			throw new ViewerException("Not a boolean: " + DebugSession.describe(value), null);
		}
		return ((com.sun.jdi.BooleanValue) value).value();
	}

	@Override
	public int toInt(DebugContext context) throws ViewerException {
		// JDI booleans are primitive values too, so they are excluded explicitly.
		if (!(value instanceof PrimitiveValue) || value instanceof com.sun.jdi.BooleanValue) {
			throw new ViewerException("Not a number: " + DebugSession.describe(value), null);
		}
		return ((PrimitiveValue) value).intValue();
	}

	/** A string's text, a primitive's value, else the object as class and id. */
	@Override
	public String toString(DebugContext context) throws ViewerException {
		return value instanceof StringReference ? ((StringReference) value).value() : DebugSession.describe(value);
	}
}
