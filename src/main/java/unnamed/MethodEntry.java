package unnamed;

/**
 * A method or constructor of a debuggee class that the {@link ArgumentDialog} offers to invoke.
 * Entries compare by their declaration order.
 */
public interface MethodEntry extends Comparable<MethodEntry> {

	/** A named parameter or type parameter. */
	interface Parameter {
		String getName();
	}

	String getName();

	/** The entry as the list shows it: return type, name and parameter types. */
	String getDescription();

	/** "Method" or "Constructor". */
	String getKind();

	/** The qualified name of the declaring class. */
	String getDeclaringClassName();

	/** The source file name of the declaring class, or null. */
	String getSourceFile();

	/** Name and parameter types, e.g. "add(int,int)": equal for an override and what it overrides. */
	String getSignature();

	String getReturnType();

	boolean isStatic();

	/** True if the entry is accessible from code of the given access priority (a {@link Choice} value). */
	boolean isVisible(int accessPriority);

	/** True if the entry matches the kind filter (a {@link Choice} value). */
	boolean matchesFilter(int filter);

	/** True if the entry is a main method, which can be started under the debugger. */
	boolean isLaunchable();

	/** True if the last parameter is a varargs array that may be left out. */
	boolean hasOptionalArguments();

	int getParameterCount();

	Parameter getParameter(int index);

	int getTypeParameterCount();

	Parameter getTypeParameter(int index);

	/** Orders by signature: name, then parameter types. */
	int compareSignature(MethodEntry other);

	/** Orders by declaring class, in the order the classes were declared (subclass first). */
	int compareDeclaration(MethodEntry other);
}
