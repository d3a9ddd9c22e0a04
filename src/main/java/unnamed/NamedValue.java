package unnamed;

import com.sun.jdi.Value;

/** An extra variable an expression may use: its name and value. */
final class NamedValue {
	final String name;
	final Value value;

	NamedValue(String name, Value value) {
		this.name = name;
		this.value = value;
	}
}
