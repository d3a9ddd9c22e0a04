package unnamed;

import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Type;

/** A JDI type as the viewers see it. */
final class TypeWrapper implements Type {
	private final com.sun.jdi.Type type;

	TypeWrapper(com.sun.jdi.Type type) {
		this.type = type;
	}

	@Override
	public String getName() {
		return type == null ? "null" : type.name();
	}

	/** The field of a class or interface type (inherited ones too), or null. */
	@Override
	public Field getField(String name) {
		if (!(type instanceof com.sun.jdi.ReferenceType)) {
			return null;
		}
		com.sun.jdi.Field field = ((com.sun.jdi.ReferenceType) type).fieldByName(name);
		return field == null ? null : field::name;
	}
}
