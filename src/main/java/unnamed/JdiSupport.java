package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;

/** JDI queries shared by the evaluators and the debugger. */
public final class JdiSupport {

    private JdiSupport() {
    }

    public static int lengthOf(ArrayReference array) {
        return array.length();
    }

    /** The number of frames of a suspended thread; 0 if it runs or is gone. */
    public static int frameCount(ThreadReference thread) {
        try {
            return thread.frameCount();
        } catch (IncompatibleThreadStateException | ObjectCollectedException | VMDisconnectedException e) {
            return 0;
        }
    }

    /** A value as messages name it: its type's name and, for an object, its id; "null" for null. */
    public static String valueName(Value value) {
        if (value == null) {
            return "null";
        }
        return value instanceof ObjectReference ? value.type().name() + " (id=" + ((ObjectReference) value).uniqueID() + ")"
                : value.toString();
    }

    /** The type of the value; null for null. */
    public static Type typeOf(Value value) {
        return value == null ? null : value.type();
    }

    public static String fieldTypeName(Field field) {
        return field.typeName();
    }

    public static String variableTypeName(LocalVariable variable) {
        return variable.typeName();
    }

    public static String componentName(TypeComponent component) {
        return component.name();
    }

    public static String methodSignature(Method method) {
        return method.signature();
    }
}
