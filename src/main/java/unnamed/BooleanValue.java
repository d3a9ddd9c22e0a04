/*
 * Wraps a mutable boolean as a value whose type the context looks up by name, and mirrors it into
 * the target VM when asked. As a ConstructedValue, its mirror and empty suffix are what
 * newInstance uses to build a matching object in the target.
 */
package unnamed;

import com.sun.jdi.Value;

class BooleanValue extends ConstructedValue {

	final EvaluationContext context;

	BooleanValue(EvaluationContext evaluationContext, boolean value) {
		super(evaluationContext, evaluationContext.typeByName(typeName));
		this.context = evaluationContext;
		this.value = value;
	}

	@Override
	public String getSuffix() {
		return "";
	}

	@Override
	public Value asValue() {
		// A new mirror is made on each call, so a later toggle does not change a mirror handed out
		// earlier.
		return context.vm.mirrorOf(value);
	}

	/**
	 * This is the only mutator, which is why value is not final.
	 */
	public void toggle() {
		value = !value;
	}

	@Override
	public String describe() {
		return Boolean.valueOf(value).toString();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	static boolean getValue(BooleanValue o) {
		return o.value;
	}

	private boolean value;

	private static final String typeName = decode(81, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6e;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		// Each char is XORed with key XOR a mask picked by its index mod 7, so the masks repeat
		// every seven chars; the array is changed in place and the result interned.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 48;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 88;
				break;
			case 5:
				mask = 57;
				break;
			default:
				mask = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
