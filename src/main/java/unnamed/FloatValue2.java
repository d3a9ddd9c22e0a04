/*
 * Wraps a float as a primitive value of the float type looked up in the evaluation context. Each
 * conversion builds a new wrapper in the same context, using Java's casts, and asValue mirrors the
 * float into the context's target VM.
 */
package unnamed;

import com.sun.jdi.Value;

class FloatValue2 extends PrimitiveValue {

	final EvaluationContext context;

	FloatValue2(EvaluationContext evaluationContext, float value) {
		super(evaluationContext, evaluationContext.typeByName("float"));
		this.context = evaluationContext;
		this.value = value;
	}

	@Override
	public ByteValue2 asByte() {
		// The float is cast to int and then narrowed to byte, so 300.7f gives 300 and then 44.
		return new ByteValue2(context, (byte) value);
	}

	@Override
	public CharValue2 asChar() {
		return new CharValue2(context, (char) value);
	}

	@Override
	public IntValue2 asInt() {
		return new IntValue2(context, (int) value);
	}

	@Override
	public LongValue2 asLong() {
		return new LongValue2(context, (long) value);
	}

	@Override
	public FloatValue2 asFloat() {
		return this;
	}

	@Override
	public DoubleValue2 asDouble() {
		// Widening a float to double is exact, so no precision is lost here.
		return new DoubleValue2(context, value);
	}

	@Override
	public ShortValue2 asShort() {
		return new ShortValue2(context, (short) value);
	}

	// The type letter of the wrapper constructor's parameter.
	@Override
	public String getSuffix() {
		return "F";
	}

	@Override
	public Value asValue() {
		return context.vm.mirrorOf(value);
	}

	@Override
	public String describe() {
		return Float.toString(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private float value;
}
