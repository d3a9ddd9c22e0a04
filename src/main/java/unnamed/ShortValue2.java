/*
 * Holds a short whose type the context looks up by name, and converts it to the other primitive
 * wrappers. Each conversion makes a new wrapper on the same context, except asShort, which returns
 * this. asValue makes a short mirror in the target VM on each call.
 */
package unnamed;

import com.sun.jdi.Value;

class ShortValue2 extends PrimitiveValue {

	final EvaluationContext context;

	ShortValue2(EvaluationContext evaluationContext, short value) {
		super(evaluationContext, evaluationContext.typeByName(typeName));
		this.context = evaluationContext;
		this.value = value;
	}

	@Override
	public ByteValue2 asByte() {
		// Only the low 8 bits survive: short 200 becomes byte -56 and short 256 becomes 0.
		return new ByteValue2(context, (byte) value);
	}

	@Override
	public CharValue2 asChar() {
		// The bits are read as unsigned, so short -1 becomes char 65535.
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
		return this;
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
		// Formats the numeric value, so short -300 describes as "-300".
		return Integer.toString(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private short value;

	private static final String typeName = decode(73, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x25;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 1;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 58;
				break;
			case 4:
				mask = 72;
				break;
			case 5:
				mask = 60;
				break;
			default:
				mask = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
