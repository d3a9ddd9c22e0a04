package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * Evaluates expressions for the viewers in a frame of the debuggee: name paths (variables, this,
 * fields, static fields, array elements and lengths) through {@link DebugSession#evaluate}.
 */
public final class ExpressionEvaluator {
	private ExpressionEvaluator() {
	}

	/**
	 * Evaluates the expression in the frame of context. Names are looked up in variables first,
	 * then in the session's named objects (evalContext), then among the static fields of
	 * pseudoClass, then in the frame.
	 *
	 * @param owner unused by name paths (the object an evaluation on a value starts from)
	 * @param host unused by name paths
	 * @param allowAssign, allowInvoke whether the expression may change the debuggee: a name path never does
	 * @param classPath where classes the expression names may be loaded from
	 * @param imports, purpose, description, listener further context, unused by name paths
	 * @throws EvalException if the expression names nothing there
	 */
	public static EvaluationResult evaluate(Object owner, String expression, StackContext context,
			VirtualMachine vm, DebugSession session, Object host, ClassObjectReference pseudoClass,
			NamedValue[] variables, boolean allowAssign, boolean allowInvoke, EnumSet<EvalOption> options,
			List<String> classPath, Object imports, Map<String, Value> evalContext, String purpose,
			String description, Object listener) throws EvalException {
		Map<String, Value> names = new HashMap<>();
		if (pseudoClass != null) {
			ReferenceType type = pseudoClass.reflectedType();
			for (Field field : type.allFields()) {
				if (field.isStatic()) {
					names.put(field.name(), type.getValue(field));
				}
			}
		}
		if (evalContext != null) {
			names.putAll(evalContext);
		}
		if (variables != null) {
			for (NamedValue variable : variables) {
				names.put(variable.name, variable.value);
			}
		}
		StackFrame frame = context.getFrame();
		try {
			Value value = session.evaluate(expression, frame, names);
			EvaluationResult result = new EvaluationResult(value, value == null ? null : value.type());
			result.addFlag(EvalFlag.DONT_NEED_PAREN);
			return result;
		} catch (IllegalArgumentException e) {
			throw new EvalException(e.getMessage());
		}
	}
}
