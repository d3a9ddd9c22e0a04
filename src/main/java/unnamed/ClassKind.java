package unnamed;

/** The kind of a type declared in source. */
public enum ClassKind
{
	CLASS, INTERFACE, ENUM
}
