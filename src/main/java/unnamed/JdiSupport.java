package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

/** JDI queries shared by the evaluators and the debugger. */
public final class JdiSupport {

    private JdiSupport() {
    }

    public static int lengthOf(ArrayReference array) {
        return array.length();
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
