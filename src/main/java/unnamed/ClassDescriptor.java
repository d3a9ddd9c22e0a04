package unnamed;

import java.util.EnumSet;

/** A type declared in source: its kind, name, range and modifiers. */
public class ClassDescriptor
{
	public final ClassKind kind;
	public final String name;
	public final int start;
	public final int end;
	public final EnumSet<AccessFlag> flags;

	public ClassDescriptor(ClassKind kind, String name, int start, int end, EnumSet<AccessFlag> flags)
	{
		this.kind = kind;
		this.name = name;
		this.start = start;
		this.end = end;
		this.flags = flags;
	}
}
