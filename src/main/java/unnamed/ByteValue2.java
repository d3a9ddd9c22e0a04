/*
 * Holds a byte whose type the context looks up by name, and converts it to the other primitive
 * wrappers. Each conversion builds a new wrapper on the same context, except asByte, which returns
 * this. asValue makes a byte mirror in the target VM on each call.
 */
package unnamed;

import com.sun.jdi.Value;

class ByteValue2 extends PrimitiveValue {

	final EvaluationContext context;

	ByteValue2(EvaluationContext evaluationContext, byte value) {
		super(evaluationContext, evaluationContext.typeByName(typeName));
		this.context = evaluationContext;
		this.value = value;
	}

	@Override
	public ByteValue2 asByte() {
		return this;
	}

	@Override
	public CharValue2 asChar() {
		// The cast sign-extends before keeping 16 bits, so byte -1 becomes char 0xFFFF (65535)
		// rather than 0xFF.
		return new CharValue2(context, (char) value);
	}

	@Override
	public IntValue2 asInt() {
		return new IntValue2(context, value);
	}

	@Override
	public LongValue2 asLong() {
		return new LongValue2(context, value);
	}

	@Override
	public FloatValue2 asFloat() {
		return new FloatValue2(context, value);
	}

	@Override
	public DoubleValue2 asDouble() {
		return new DoubleValue2(context, value);
	}

	@Override
	public ShortValue2 asShort() {
		return new ShortValue2(context, (short) value);
	}

	@Override
	public String getSuffix() {
		return "";
	}

	@Override
	public Value asValue() {
		return context.vm.mirrorOf(value);
	}

	@Override
	public String describe() {
		// Formats the numeric value, so byte -5 describes as "-5".
		return Integer.toString(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private byte value;

	private static final String typeName = decode(34, toChars(""));

	/**
	 * Arrays shorter than two chars get their first char XORed with an extra constant before
	 * decode runs.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x48;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 62;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 37;
				break;
			case 3:
				mask = 102;
				break;
			case 4:
				mask = 33;
				break;
			case 5:
				mask = 119;
				break;
			default:
				mask = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
