package unnamed;

import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The debuggee as the Debugger engine's evaluator sees it: types by signature, method calls in
 * the current thread, class loading, and the scopes of the variables that catch clauses bind.
 */
public class Debugger {

    /** The argument list of a method that takes none. */
    static final List<Value> noArguments = Collections.emptyList();

    final VirtualMachine vm;
    final FrameContext context;
    /** Variables bound by the evaluator (catch variables), by name; created on first use. */
    Map<String, Value> bindings;
    /** The names bound in each open scope, innermost last. */
    final List<List<String>> scopes = new ArrayList<>();

    public Debugger(VirtualMachine vm, FrameContext context) {
        this.vm = vm;
        this.context = context;
    }

    /** A type by its JNI signature ("I", "Ljava/lang/String;", "[I"); null if not loaded. */
    Type lookupType(String signature) {
        switch (signature.charAt(0)) {
            case 'Z': return vm.mirrorOf(false).type();
            case 'B': return vm.mirrorOf((byte) 0).type();
            case 'C': return vm.mirrorOf('\0').type();
            case 'S': return vm.mirrorOf((short) 0).type();
            case 'I': return vm.mirrorOf(0).type();
            case 'J': return vm.mirrorOf(0L).type();
            case 'F': return vm.mirrorOf(0f).type();
            case 'D': return vm.mirrorOf(0d).type();
            case 'V': return vm.mirrorOfVoid().type();
            default:
                List<ReferenceType> types = vm.classesByName(nameOf(signature));
                return types.isEmpty() ? null : types.get(0);
        }
    }

    // "Ljava/lang/String;" -> "java.lang.String", "[I" -> "int[]"
    private static String nameOf(String signature) {
        int dimensions = 0;
        while (signature.charAt(dimensions) == '[') {
            dimensions++;
        }
        String element = signature.substring(dimensions);
        String name;
        switch (element.charAt(0)) {
            case 'Z': name = "boolean"; break;
            case 'B': name = "byte"; break;
            case 'C': name = "char"; break;
            case 'S': name = "short"; break;
            case 'I': name = "int"; break;
            case 'J': name = "long"; break;
            case 'F': name = "float"; break;
            case 'D': name = "double"; break;
            default: name = element.substring(1, element.length() - 1).replace('/', '.');
        }
        StringBuilder result = new StringBuilder(name);
        for (int i = 0; i < dimensions; i++) {
            result.append("[]");
        }
        return result.toString();
    }

    static String escape(Type type) {
        return escape(type == null ? "null" : type.name());
    }

    /** The text with control and non-ASCII characters written as Java escapes. */
    static String escape(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\n': result.append("\\n"); break;
                case '\t': result.append("\\t"); break;
                case '\r': result.append("\\r"); break;
                case '\b': result.append("\\b"); break;
                case '\f': result.append("\\f"); break;
                default:
                    if (c < 0x20 || c > 0x7e) {
                        result.append(String.format("\\u%04x", (int) c));
                    } else {
                        result.append(c);
                    }
            }
        }
        return result.toString();
    }

    /** Whether a value of the type is caught by a catch clause naming the class. */
    boolean matchesCandidate(Type type, String className) {
        for (ClassType t = type instanceof ClassType ? (ClassType) type : null; t != null; t = t.superclass()) {
            if (t.name().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** A method of the class or its superclasses; a constructor of the class itself. */
    Method findMethod(ClassType type, String name, String signature) {
        if (name.equals("<init>")) {
            List<Method> methods = type.methodsByName(name, signature);
            return methods.isEmpty() ? null : methods.get(0);
        }
        return type.concreteMethodByName(name, signature);
    }

    /**
     * Runs a method in the current thread: a constructor or a static method when {@code object}
     * is null. An exception thrown there becomes an EvaluationException that holds it.
     */
    Value invokeMethod(Method method, List<? extends Value> arguments, ObjectReference object, boolean nonVirtual)
            throws EvaluationException {
        if (method == null) {
            throw new EvaluationException(this, "No such method");
        }
        int options = ObjectReference.INVOKE_SINGLE_THREADED | (nonVirtual ? ObjectReference.INVOKE_NONVIRTUAL : 0);
        try {
            if (object != null) {
                return object.invokeMethod(context.getThread(), method, arguments, options);
            }
            ClassType type = (ClassType) method.declaringType();
            if (method.isConstructor()) {
                return type.newInstance(context.getThread(), method, arguments, options);
            }
            return type.invokeMethod(context.getThread(), method, arguments, options);
        } catch (InvocationException e) {
            throw new EvaluationException(this, new EvaluationResult(e.exception(), e.exception().referenceType()));
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new EvaluationException(this, "Cannot call " + method.name() + ": " + e.getMessage());
        } catch (IncompatibleThreadStateException e) {
            throw new EvaluationException(this, "The thread is not suspended");
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, "The object has been garbage collected");
        }
    }

    String getValue(StringReference reference) throws EvaluationException {
        try {
            return reference.value();
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, "The string has been garbage collected");
        }
    }

    /**
     * Loads and initializes the class in the debuggee through the class loader of the current
     * frame (JDI lists a class only once it is prepared).
     */
    void loadClass(String typeName) throws EvaluationException {
        String name = typeName;
        while (name.endsWith("[]")) {
            name = name.substring(0, name.length() - 2);
        }
        if (PrimitiveTypes.lookupReserved(name) != null) {
            return;
        }
        ClassType classClass = (ClassType) vm.classesByName("java.lang.Class").get(0);
        Method forName = classClass.concreteMethodByName("forName", "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
        ClassLoaderReference loader = context.getCurrentFrame().location().declaringType().classLoader();
        invokeMethod(forName, Arrays.asList(vm.mirrorOf(name), vm.mirrorOf(true), loader), null, false);
    }

    String getObjectUnavailableMessage() {
        return "The object is null";
    }

    void enterScope() {
        scopes.add(new ArrayList<>());
    }

    /** Closes the innermost scope and drops the variables bound in it. */
    void exitScope() {
        List<String> names = scopes.remove(scopes.size() - 1);
        if (bindings != null) {
            for (String name : names) {
                bindings.remove(name);
            }
        }
    }
}
