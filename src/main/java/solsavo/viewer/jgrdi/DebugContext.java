package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * The viewers' view of a stopped debuggee thread: evaluates expressions and
 * creates values in the scope of one of its stack frames.
 */
public interface DebugContext
{
	/**
	 * Makes the innermost frame whose scope is included in the given scope the
	 * current one. Returns false if the stack has no such frame.
	 */
	public boolean adjustForScope(Scope scope, ScopeTest test);

	/**
	 * Returns null if methods can be invoked and expressions evaluated now,
	 * otherwise the reason why not.
	 */
	public String canInvokeOrEval();

	public Value createNullValue()
		throws ViewerException;

	/**
	 * Creates a value of a primitive type (or a String) from its text.
	 */
	public Value createPrimitiveValue(String typeName, String valueText)
		throws ViewerException;

	/**
	 * Evaluates an expression in the current frame.
	 *
	 * @param pseudoClass a class object whose members the expression may use
	 *        unqualified, or null
	 * @param variables extra variables the expression may use, or null
	 */
	public ValueAndType evaluate(String expressionText, Value pseudoClass, NameToValue[] variables)
		throws ViewerException;

	/**
	 * Returns the class of the current frame, or null.
	 */
	public Type getContextClass();

	public Scope getContextScope();

	public LocalVariable[] getLocalVariables()
		throws LocalsNotAvailableException;

	public Type getType(String name)
		throws NoSuchTypeException;

	/**
	 * Returns the value of a local variable of the current frame, or null.
	 */
	public Value getValue(LocalVariable variable);

	/**
	 * Makes the frame the context was created for the current one again.
	 */
	public void restoreDefaultScope();
}
