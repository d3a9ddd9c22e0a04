package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The structure of a Java source file as far as the structure scan needs it: its declared
 * types, its declared name, what was recognized in it, and the parse error, if any.
 */
public class ClassModel
{
	private final List<ClassDescriptor> classes = new ArrayList<>();
	private final List<ClassDescriptor> interfaces = new ArrayList<>();
	private String declaredName;
	private String error;
	private boolean annotationMatched;
	private boolean methodMatched;
	private boolean parameterMethodMatched;

	public void addClass(ClassDescriptor descriptor)
	{
		classes.add(descriptor);
	}

	public void addInterface(ClassDescriptor descriptor)
	{
		interfaces.add(descriptor);
	}

	public void setDeclaredName(String name)
	{
		declaredName = name;
	}

	public void setError(String message)
	{
		error = message;
	}

	public boolean isAnnotationMatched()
	{
		return annotationMatched;
	}

	public void setAnnotationMatched(boolean matched)
	{
		annotationMatched = matched;
	}

	public void setMethodMatched(boolean matched)
	{
		methodMatched = matched;
	}

	/** Whether the method check has found its method; no further methods need checking. */
	public boolean isMethodCheckDone()
	{
		return methodMatched && parameterMethodMatched;
	}

	public boolean isParameterMethodMatched()
	{
		return parameterMethodMatched;
	}

	public void setParameterMethodMatched(boolean matched)
	{
		parameterMethodMatched = matched;
	}
}
