package solsavo.viewer.jgrdi;

import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Where an expression is evaluated: a method of a class (the method of a stack
 * frame).
 */
public final class Scope
{
	private final String className;
	private final String methodName;
	private final String signature;

	public Scope(String className, String methodName, String signature)
	{
		this.className = className;
		this.methodName = methodName;
		this.signature = signature;
	}

	/**
	 * Returns true if a frame of the given scope matches this scope under the
	 * test.
	 */
	public boolean includes(Scope frameScope, ScopeTest test)
	{
		if (frameScope == null)
			return false;
		switch (test)
		{
		case ANY:
			return true;
		case CLASS:
			return Objects.equals(className, frameScope.className);
		default:
			return equals(frameScope);
		}
	}

	/**
	 * Writes the scope as attributes of the given element.
	 */
	public void toXML(Document document, Element element)
	{
		if (className != null)
			element.setAttribute("class", className);
		if (methodName != null)
			element.setAttribute("method", methodName);
		if (signature != null)
			element.setAttribute("signature", signature);
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Scope))
			return false;
		Scope other = (Scope)o;
		return Objects.equals(className, other.className)
			&& Objects.equals(methodName, other.methodName)
			&& Objects.equals(signature, other.signature);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(className, methodName, signature);
	}

	@Override
	public String toString()
	{
		return className + "." + methodName + (signature == null ? "" : signature);
	}
}
