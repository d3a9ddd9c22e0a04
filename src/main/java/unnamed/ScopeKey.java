package unnamed;

import java.util.Objects;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

/** A scope with the test it is matched by: the key of the frames found for scopes. */
final class ScopeKey {
	private final Scope scope;
	private final ScopeTest test;

	ScopeKey(Scope scope, ScopeTest test) {
		this.scope = scope;
		this.test = test;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ScopeKey && Objects.equals(((ScopeKey) o).scope, scope) && ((ScopeKey) o).test == test;
	}

	@Override
	public int hashCode() {
		return Objects.hash(scope, test);
	}
}
