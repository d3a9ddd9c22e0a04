/*
 * Holds a char whose type the context looks up by name, and converts it to the other primitive
 * wrappers. Each conversion makes a new wrapper on the same context, except asChar, which returns
 * this. describe and toString both give the character itself, not its code.
 */
package unnamed;

import com.sun.jdi.Value;

class CharValue2 extends PrimitiveValue {

	final EvaluationContext context;

	CharValue2(EvaluationContext evaluationContext, char value) {
		super(evaluationContext, evaluationContext.typeByName(typeName));
		this.context = evaluationContext;
		this.value = value;
	}

	@Override
	public ByteValue2 asByte() {
		// Only the low 8 bits survive, so char 300 becomes byte 44 and char 200 becomes byte -56.
		return new ByteValue2(context, (byte) value);
	}

	@Override
	public CharValue2 asChar() {
		return this;
	}

	@Override
	public IntValue2 asInt() {
		// Widening a char never sign-extends: char 0xFFFF becomes int 65535.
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
		// The 16 bits are read as signed, so char 65535 becomes short -1.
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
		// Gives the character, not its code: 'A' describes as "A", while asInt would give 65.
		return Character.valueOf(value).toString();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private char value;

	private static final String typeName = decode(57, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x13;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 123;
				break;
			case 2:
				mask = 68;
				break;
			case 3:
				mask = 80;
				break;
			case 4:
				mask = 20;
				break;
			case 5:
				mask = 96;
				break;
			default:
				mask = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
