/*
 * Every call that runs code in the debuggee goes through invokeMethod, which always uses the
 * thread that frames supplies and maps JDI failures to ExecException and exceptions thrown there
 * to EvaluationFailure. Class lookup uses findClass, which can first load a class through
 * ensureLoaded; ensureLoaded calls Class.forName with the loader of the current frame's class.
 * Conversions run convertValue and unbox together: a wrapper is unboxed by reading its value
 * field, and a primitive is boxed by calling the wrapper's valueOf in the debuggee. The variables
 * map is the only state that changes after construction, and only through assignVariable and the
 * VariableBinding objects it holds.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanType;
import com.sun.jdi.ByteType;
import com.sun.jdi.CharType;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.Field;
import com.sun.jdi.FloatType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.IntegerType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LongType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates expressions in one stack frame of a suspended debuggee thread: finds types, converts
 * and boxes values, creates arrays and exception objects, invokes methods, and keeps the
 * variables declared in the evaluator.
 */
class EvaluationContext {

    /** The argument list of a method that takes none. */
    static final List<Value> noArguments = Collections.emptyList();

    final VirtualMachine vm;
    /**
     * Gives the suspended thread that every invocation runs on, and the current frame whose class
     * loader ensureLoaded uses.
     */
    final FrameContext frames;
    /** Variables declared in the evaluator, by name. */
    final Map<String, VariableBinding> variables = new HashMap<>();

    EvaluationContext(VirtualMachine vm, FrameContext frames) {
        this.vm = vm;
        this.frames = frames;
    }

    /** A primitive type by its keyword, or a loaded reference type by its name; null if none. */
    Type typeByName(String name) {
        // JDI gives primitive types only through values, so each keyword mirrors a zero or false
        // value and takes its type; for example, "int" gives vm.mirrorOf(0).type().
        switch (name) {
            case "boolean": return vm.mirrorOf(false).type();
            case "byte": return vm.mirrorOf((byte) 0).type();
            case "char": return vm.mirrorOf('\0').type();
            case "short": return vm.mirrorOf((short) 0).type();
            case "int": return vm.mirrorOf(0).type();
            case "long": return vm.mirrorOf(0L).type();
            case "float": return vm.mirrorOf(0f).type();
            case "double": return vm.mirrorOf(0d).type();
            case "void": return vm.mirrorOfVoid().type();
            default:
                // Only types the debuggee has already loaded are found, and when several loaders
                // hold the same name the first one listed is returned.
                List<ReferenceType> types = vm.classesByName(name);
                return types.isEmpty() ? null : types.get(0);
        }
    }

    String typeNameOf(Type type) {
        // A null type prints as "null", so messages read like "null cannot be converted to int".
        return type == null ? "null" : type.name();
    }

    /** The wrapper class of a primitive type name; other names unchanged. */
    String toClassName(String typeName) {
        // For example, "int" gives "java.lang.Integer"; "void" and class names come back
        // unchanged.
        switch (typeName) {
            case "boolean": return "java.lang.Boolean";
            case "byte": return "java.lang.Byte";
            case "char": return "java.lang.Character";
            case "short": return "java.lang.Short";
            case "int": return "java.lang.Integer";
            case "long": return "java.lang.Long";
            case "float": return "java.lang.Float";
            case "double": return "java.lang.Double";
            default: return typeName;
        }
    }

    Type typeOf(Field field) throws ExecException {
        try {
            return field.type();
        } catch (ClassNotLoadedException e) {
            throw new ExecException("Class " + field.typeName() + " is not loaded");
        }
    }

    /**
     * Unlike componentType below, this never tries to load the class, and it reports an
     * EvalException with the node's place.
     */
    Type componentTypeOf(ArrayType arrayType, ExpressionNode<?> node) throws EvalException {
        try {
            return arrayType.componentType();
        } catch (ClassNotLoadedException e) {
            throw new EvalException(formatError("Class " + arrayType.componentTypeName() + " is not loaded", node, true));
        }
    }

    /** The message with the place of the node in the expression text. */
    String formatError(String message, ExpressionNode<?> node, boolean withPosition) {
        // A missing node or a false withPosition gives the bare message.
        if (node == null || !withPosition) {
            return message;
        }
        // For example, a node with start 3 and end 7 gives "Class Foo is not loaded (at 3-7)".
        return message + " (at " + node.start + "-" + node.end + ")";
    }

    String escape(Type type) {
        return escape(typeNameOf(type));
    }

    /** The text with control and non-ASCII characters written as Java escapes. */
    String escape(String text) {
        return Debugger.escape(text);
    }

    /**
     * Loads and initializes the class in the debuggee through the class loader of the current
     * frame (JDI lists a class only once it is prepared).
     */
    void ensureLoaded(String typeName) throws EvaluationFailure, ExecException {
        // Array suffixes are removed first, so "java.lang.String[][]" loads "java.lang.String" and
        // "int[]" becomes "int".
        String name = typeName;
        while (name.endsWith("[]")) {
            name = name.substring(0, name.length() - 2);
        }
        // Only a name without a dot can be a primitive keyword, so the check skips the lookup for
        // dotted names; "int" returns here, while an undotted class name such as "Foo" goes on to
        // be loaded.
        if (!name.contains(".") && typeByName(name) instanceof PrimitiveType) {
            return;
        }
        ClassType classClass = (ClassType) vm.classesByName("java.lang.Class").get(0);
        // Passing true as the second argument makes forName initialize the class, so its static
        // initializers run in the debuggee.
        Method forName = classClass.concreteMethodByName("forName", "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
        // The loader of the class that declares the current frame's method, so the classes that
        // code can see are found; for a bootstrap class JDI returns null, which is passed as a
        // null argument.
        ClassLoaderReference loader = frames.getCurrentFrame().location().declaringType().classLoader();
        // The Class object that comes back is not used; what matters is that JDI now lists the
        // class. If the name is unknown, the debuggee's exception comes back as an
        // EvaluationFailure.
        invokeMethod(forName, Arrays.asList(vm.mirrorOf(name), vm.mirrorOf(true), loader), null, false);
    }

    /** A class by name, preferably of the given loader; loads it first when asked to. */
    ReferenceType findClass(String name, ClassLoaderReference loader, boolean load) throws EvaluationFailure, ExecException {
        List<ReferenceType> types = vm.classesByName(name);
        // Loading happens only when nothing of that name is listed and load is true.
        if (types.isEmpty() && load) {
            ensureLoaded(name);
            types = vm.classesByName(name);
        }
        for (ReferenceType type : types) {
            // A null loader accepts the first type listed.
            if (loader == null || loader.equals(type.classLoader())) {
                return type;
            }
        }
        // If no type matches the loader, the first type of any loader is returned; null only when
        // the name is not listed at all.
        return types.isEmpty() ? null : types.get(0);
    }

    /** A method of the class or its superclasses; a constructor of the class itself. */
    Method findMethod(ClassType type, String name, String signature) {
        // Constructors are not inherited, so they are looked up in the type itself;
        // concreteMethodByName also searches superclasses and gives null for a missing or abstract
        // method.
        if (name.equals("<init>")) {
            List<Method> methods = type.methodsByName(name, signature);
            return methods.isEmpty() ? null : methods.get(0);
        }
        return type.concreteMethodByName(name, signature);
    }

    /**
     * Runs a method in the debuggee thread: a constructor or a static method when {@code object}
     * is null. An exception thrown there becomes an EvaluationFailure.
     */
    Value invokeMethod(Method method, List<? extends Value> arguments, ObjectReference object, boolean nonVirtual)
            throws EvaluationFailure, ExecException {
        // A null from findMethod becomes "No such method" here, so callers need not check it.
        if (method == null) {
            throw new ExecException("No such method");
        }
        // INVOKE_SINGLE_THREADED resumes only the evaluating thread during the call, so other
        // threads stay suspended; INVOKE_NONVIRTUAL calls the given method itself instead of an
        // override.
        int options = ObjectReference.INVOKE_SINGLE_THREADED | (nonVirtual ? ObjectReference.INVOKE_NONVIRTUAL : 0);
        try {
            if (object != null) {
                return object.invokeMethod(frames.getThread(), method, arguments, options);
            }
            // With no object, the call is a constructor or a static method of the class that
            // declares the method.
            ClassType type = (ClassType) method.declaringType();
            if (method.isConstructor()) {
                return type.newInstance(frames.getThread(), method, arguments, options);
            }
            return type.invokeMethod(frames.getThread(), method, arguments, options);
        } catch (InvocationException e) {
            // The exception object thrown in the debuggee is kept and typed by its runtime class,
            // so callers can show it or throw it on.
            throw new EvaluationFailure(this, new ObjectValue(this, e.exception(), e.exception().referenceType()));
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new ExecException("Cannot call " + method.name() + ": " + e.getMessage());
        } catch (IncompatibleThreadStateException e) {
            throw new ExecException("The thread is not suspended");
        } catch (ObjectCollectedException e) {
            throw new ExecException("The object has been garbage collected");
        } catch (VMDisconnectedException e) {
            throw new ExecException("The debuggee has disconnected");
        } catch (VMOutOfMemoryException e) {
            throw new ExecException("The debuggee ran out of memory");
        }
    }

    String stringValue(StringReference reference) throws ExecException {
        try {
            return reference.value();
        } catch (ObjectCollectedException e) {
            throw new ExecException("The string has been garbage collected");
        }
    }

    /** The object's toString() in the debuggee; null when it returns null. */
    String objectToString(ObjectReference object) throws EvaluationFailure, ExecException {
        ReferenceType type = object.referenceType();
        // An array or other non-class object falls back to java.lang.Object's toString method.
        ClassType classType = type instanceof ClassType ? (ClassType) type : (ClassType) findClass("java.lang.Object", null, false);
        Method toString = findMethod(classType, "toString", "()Ljava/lang/String;");
        // A virtual call, so an override in the object's class is the one that runs.
        StringReference text = (StringReference) invokeMethod(toString, noArguments, object, false);
        return text == null ? null : stringValue(text);
    }

    /** A new instance of the throwable class in the debuggee, with the message if not null. */
    ObjectValue newThrowable(String className, String message) throws EvaluationFailure, ExecException {
        // The class is loaded if needed; null means it could not be found even then.
        ClassType type = (ClassType) findClass(className, null, true);
        if (type == null) {
            throw new ExecException("Class " + className + " is not loaded");
        }
        // A null message selects the no-argument constructor; otherwise the (String) constructor
        // is used.
        List<Value> arguments = message == null ? noArguments : Collections.singletonList(vm.mirrorOf(message));
        Method constructor = findMethod(type, "<init>", message == null ? "()V" : "(Ljava/lang/String;)V");
        return new ObjectValue(this, (ObjectReference) invokeMethod(constructor, arguments, null, false), type);
    }

    ObjectValue newNullPointerException() throws EvaluationFailure, ExecException {
        return newThrowable("java.lang.NullPointerException", null);
    }

    ObjectValue newIndexOutOfBoundsException(int index, int length) throws EvaluationFailure, ExecException {
        // For example, index 5 and length 3 give "Index 5 out of bounds for length 3".
        return newThrowable("java.lang.ArrayIndexOutOfBoundsException",
                "Index " + index + " out of bounds for length " + length);
    }

    /** Assigns a variable declared in the evaluator; returns an error message, or null. */
    String assignVariable(String name, Value value) {
        // Only variables declared in the evaluator are found here; the frame's local variables are
        // not.
        VariableBinding binding = variables.get(name);
        if (binding == null) {
            return "Cannot find symbol: variable " + name;
        }
        // Null is refused only for primitive-typed variables; no other type check is made here.
        if (value == null && binding.type instanceof PrimitiveType) {
            return "Incompatible types: null cannot be converted to " + typeNameOf(binding.type);
        }
        binding.setValue(value);
        return null;
    }

    Value getFieldValue(ReferenceType type, Field field, ObjectReference object) throws ExecException {
        try {
            // A null object means a static field, read from the type.
            return object == null ? type.getValue(field) : object.getValue(field);
        } catch (ObjectCollectedException e) {
            throw new ExecException("The object has been garbage collected");
        }
    }

    /** A debuggee value as an evaluator value, converted to the type unless that is null. */
    TypedValue convertValue(Value value, Type type) throws EvaluationFailure, ExecException {
        TypedValue typed;
        if (value == null || value instanceof ObjectReference) {
            // A null value has no type of its own, so it takes the requested type; an object takes
            // its runtime type.
            typed = new ObjectValue(this, (ObjectReference) value, value == null ? type : value.type());
        } else if (value instanceof com.sun.jdi.PrimitiveValue) {
            com.sun.jdi.PrimitiveValue primitive = (com.sun.jdi.PrimitiveValue) value;
            Type valueType = value.type();
            if (valueType instanceof BooleanType) {
                typed = new BooleanValue(this, primitive.booleanValue());
            } else if (valueType instanceof ByteType) {
                typed = new ByteValue2(this, primitive.byteValue());
            } else if (valueType instanceof CharType) {
                typed = new CharValue2(this, primitive.charValue());
            } else if (valueType instanceof ShortType) {
                typed = new ShortValue2(this, primitive.shortValue());
            } else if (valueType instanceof IntegerType) {
                typed = new IntValue2(this, primitive.intValue());
            } else if (valueType instanceof LongType) {
                typed = new LongValue2(this, primitive.longValue());
            } else if (valueType instanceof FloatType) {
                typed = new FloatValue2(this, primitive.floatValue());
            } else {
                typed = new DoubleValue2(this, primitive.doubleValue());
            }
        } else {
            throw new ExecException("Not a value: " + value);
        }
        // A second step converts to the requested type; for example, an int value asked for as
        // long comes back from asLong.
        return type == null ? typed : convertValue(typed, type);
    }

    /** Converts a value to a type: widening or narrowing primitives, boxing and unboxing. */
    TypedValue convertValue(TypedValue value, Type type) throws EvaluationFailure, ExecException {
        if (type == null || type.equals(value.getType())) {
            return value;
        }
        if (type instanceof PrimitiveType) {
            // Unboxing comes first, so a wrapper can then be widened or narrowed; for example,
            // Integer 7 asked for as long unboxes to IntValue2 7 and asLong gives 7L.
            TypedValue unboxed = unbox(value);
            // A boolean target accepts only a boolean value.
            if (type instanceof BooleanType && unboxed instanceof BooleanValue) {
                return unboxed;
            }
            if (unboxed instanceof PrimitiveValue) {
                PrimitiveValue primitive = (PrimitiveValue) unboxed;
                if (type instanceof ByteType) return primitive.asByte();
                if (type instanceof CharType) return primitive.asChar();
                if (type instanceof ShortType) return primitive.asShort();
                if (type instanceof IntegerType) return primitive.asInt();
                if (type instanceof LongType) return primitive.asLong();
                if (type instanceof FloatType) return primitive.asFloat();
                if (type instanceof DoubleType) return primitive.asDouble();
            }
            // Reached for any value with no primitive form, such as a String asked for as int.
            throw new ExecException("Incompatible types: " + typeNameOf(value.getType()) + " cannot be converted to " + typeNameOf(type));
        }
        if (value instanceof ConstructedValue) {
            return ((ConstructedValue) value).newInstance();
        }
        if (value instanceof ObjectValue) {
            // From one reference type to another, the same object is kept under the target type;
            // no subtype check is made here.
            return new ObjectValue(this, ObjectValue.getRef((ObjectValue) value), type);
        }
        // Boxing: for example, int 5 asked for as Object finds java.lang.Integer, calls valueOf
        // with signature "(I)Ljava/lang/Integer;" in the debuggee, then gives the result the type
        // Object.
        if (value.getType() instanceof PrimitiveType) {
            String className = toClassName(typeNameOf(value.getType()));
            ClassType wrapper = (ClassType) findClass(className, null, true);
            Method valueOf = findMethod(wrapper, "valueOf", "(" + value.getType().signature() + ")L" + className.replace('.', '/') + ";");
            return convertValue(invokeMethod(valueOf, Collections.singletonList(value.asValue()), null, false), type);
        }
        return value;
    }

    /** The primitive value of a Boolean, Character or number wrapper; other values unchanged. */
    TypedValue unbox(TypedValue value) throws EvaluationFailure, ExecException {
        if (!(value instanceof ObjectValue)) {
            return value;
        }
        ObjectReference object = ObjectValue.getRef((ObjectValue) value);
        // A null reference stays null here instead of failing.
        if (object == null) {
            return value;
        }
        ReferenceType type = object.referenceType();
        if (!isWrapper(type.name())) {
            return value;
        }
        // The wrapper's value field is read directly, so no code runs in the debuggee; a null type
        // means no further conversion.
        return convertValue(getFieldValue(type, type.fieldByName("value"), object), null);
    }

    private boolean isWrapper(String className) {
        // The names come from toClassName, so this list and the boxing map stay in step.
        for (String primitive : new String[] {"boolean", "byte", "char", "short", "int", "long", "float", "double"}) {
            if (toClassName(primitive).equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Unary numeric promotion of an array index or size: byte, short, char or int. */
    TypedValue promoteToInt(TypedValue value) throws EvaluationFailure, ExecException {
        // Long, float, double and boolean values are refused; for example, Long 3L unboxes to
        // LongValue2 and fails below.
        TypedValue unboxed = unbox(value);
        if (unboxed instanceof IntValue2) {
            return unboxed;
        }
        if (unboxed instanceof ByteValue2 || unboxed instanceof ShortValue2 || unboxed instanceof CharValue2) {
            return ((PrimitiveValue) unboxed).asInt();
        }
        // The message names the value's original type, which may be a wrapper.
        throw new ExecException("Incompatible types: " + typeNameOf(value.getType()) + " cannot be converted to int");
    }

    BooleanValue toBooleanValue(TypedValue value) throws EvaluationFailure, ExecException {
        TypedValue unboxed = unbox(value);
        if (unboxed instanceof BooleanValue) {
            return (BooleanValue) unboxed;
        }
        throw new ExecException("Incompatible types: " + typeNameOf(value.getType()) + " cannot be converted to boolean");
    }

    /** {@code new T[]{...}}: fills a new array from the initializer, nested ones included. */
    TypedValue createArray(Type type, ArrayInitializer initializer) throws EvaluationFailure, ExecException {
        ArrayType arrayType = (ArrayType) type;
        Type componentType = componentType(arrayType);
        // The array's length is the number of initializer elements.
        ArrayReference array = arrayType.newInstance(initializer.elements.size());
        for (int index = 0; index < initializer.elements.size(); index++) {
            Object element = initializer.elements.get(index);
            // A nested initializer is built by recursion with the component type (int[] inside
            // int[][]); any other element is evaluated, then converted to the component type.
            TypedValue value = element instanceof ArrayInitializer
                    ? createArray(componentType, (ArrayInitializer) element)
                    : convertValue(((Evaluator2) element).getValue(), componentType);
            setElement(array, index, value.asValue());
        }
        return new ObjectValue(this, array, type);
    }

    /** {@code new T[a][b]...}: the array of dimension {@code dimension} and all below it. */
    TypedValue createArray(Type type, int[] sizes, int dimension) throws EvaluationFailure, ExecException {
        ArrayType arrayType = (ArrayType) type;
        // For new int[2][3], sizes is {2,3}: dimension 0 makes a length-2 array, and each of its
        // elements is a new length-3 int[].
        ArrayReference array = arrayType.newInstance(sizes[dimension]);
        // Below the last given size, elements keep their default values; for new int[2][], sizes
        // is {2}, so both elements stay null.
        if (dimension + 1 < sizes.length) {
            Type componentType = componentType(arrayType);
            for (int index = 0; index < sizes[dimension]; index++) {
                setElement(array, index, createArray(componentType, sizes, dimension + 1).asValue());
            }
        }
        return new ObjectValue(this, array, type);
    }

    private Type componentType(ArrayType arrayType) throws EvaluationFailure, ExecException {
        try {
            return arrayType.componentType();
        } catch (ClassNotLoadedException e) {
            // Unlike componentTypeOf, this loads the component class and tries once more.
            ensureLoaded(arrayType.componentTypeName());
            try {
                return arrayType.componentType();
            } catch (ClassNotLoadedException again) {
                throw new ExecException("Class " + arrayType.componentTypeName() + " is not loaded");
            }
        }
    }

    private void setElement(ArrayReference array, int index, Value value) throws ExecException {
        try {
            array.setValue(index, value);
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new ExecException("Incompatible types: " + e.getMessage());
        }
    }
}
