package unnamed;

/** A type as written in parsed source (of a parameter or a receiver). */
public class InstructionRef
{
	private final ConstantPoolEntry baseToken;
	private final int typeKind;
	private final Utf8Entry qualifiedName;

	/**
	 * @param baseToken the first token of the type
	 * @param typeKind 0 for a primitive or keyword type, 1 for a named (class) type
	 * @param qualifiedName the class name of a named type, else null
	 */
	public InstructionRef(ConstantPoolEntry baseToken, int typeKind, Utf8Entry qualifiedName)
	{
		this.baseToken = baseToken;
		this.typeKind = typeKind;
		this.qualifiedName = qualifiedName;
	}

	public ConstantPoolEntry getBaseToken()
	{
		return baseToken;
	}

	public int getTypeKind()
	{
		return typeKind;
	}

	public Utf8Entry getQualifiedName()
	{
		return qualifiedName;
	}
}
