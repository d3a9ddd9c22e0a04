/*
 * A value with no type that reports a fixed description as its text and the context's VM as its
 * machine. StubObjectReference extends it to pose as an object reference.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class VoidValue2 implements Value {

	final EvaluationContext context;

	private static final String description = decode(50, toChars(""));

	public VoidValue2(EvaluationContext evaluationContext) {
		this.context = evaluationContext;
	}

	@Override
	public boolean equals(Object obj) {
		// Every VoidValue2, subclasses included, equals every other, and the constant hashCode
		// keeps hashing consistent with that.
		return obj instanceof VoidValue2;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return description;
	}

	@Override
	public Type type() {
		// Always null, which StubObjectReference.referenceType passes on unless a subclass
		// overrides it.
		return null;
	}

	@Override
	public VirtualMachine virtualMachine() {
		return context.vm;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 56;
				break;
			case 3:
				mask = 91;
				break;
			case 4:
				mask = 81;
				break;
			case 5:
				mask = 97;
				break;
			default:
				mask = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
