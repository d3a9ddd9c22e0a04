package unnamed;

import solsavo.viewer.jgrdi.LocalVariable;

/** A JDI local variable as the viewers see it. */
final class LocalVariableWrapper implements LocalVariable {
	private final com.sun.jdi.LocalVariable variable;

	LocalVariableWrapper(com.sun.jdi.LocalVariable variable) {
		this.variable = variable;
	}

	@Override
	public String getName() {
		return variable.name();
	}

	@Override
	public Object getNativeLocalVariable() {
		return variable;
	}
}
