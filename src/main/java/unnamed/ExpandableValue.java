package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;

/** An object value of an evaluation whose fields can be shown. */
class ExpandableValue extends ObjectValue {

	ExpandableValue(EvaluationContext context, ObjectReference ref, Type type) {
		super(context, ref, type);
	}

	/** The object. */
	ObjectReference getReference() {
		return ObjectValue.getRef(this);
	}
}
