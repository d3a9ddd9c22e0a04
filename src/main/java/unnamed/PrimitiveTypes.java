package unnamed;

/** The Java keywords that name primitive types (and void), with their type descriptors. */
public final class PrimitiveTypes {
	private PrimitiveTypes() {
	}

	/** The descriptor ("I" for int ...) of a primitive type name or void, or null for any other name. */
	public static String lookupReserved(String name) {
		switch (name) {
		case "boolean": return "Z";
		case "byte": return "B";
		case "char": return "C";
		case "short": return "S";
		case "int": return "I";
		case "long": return "J";
		case "float": return "F";
		case "double": return "D";
		case "void": return "V";
		default: return null;
		}
	}
}
