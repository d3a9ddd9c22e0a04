/*
 * Holds a double for the expression evaluator, typed as the context's "double" type. The as…
 * conversions apply Java's casts and build new wrapper values in the same context, except
 * asDouble, which returns this. asValue mirrors the double into the context's virtual machine.
 */
package unnamed;

import com.sun.jdi.Value;

class DoubleValue2 extends PrimitiveValue {

	final EvaluationContext context;

	DoubleValue2(EvaluationContext evaluationContext, double value) {
		super(evaluationContext, evaluationContext.typeByName("double"));
		this.context = evaluationContext;
		this.value = value;
	}

	@Override
	public ByteValue2 asByte() {
		// Java's cast goes through int first, so 300.7 gives 300 and then byte 44.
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
		return new FloatValue2(context, (float) value);
	}

	@Override
	public DoubleValue2 asDouble() {
		return this;
	}

	@Override
	public ShortValue2 asShort() {
		return new ShortValue2(context, (short) value);
	}

	// The type letter of the wrapper constructor's parameter.
	@Override
	public String getSuffix() {
		return "D";
	}

	@Override
	public Value asValue() {
		return context.vm.mirrorOf(value);
	}

	@Override
	public String describe() {
		return Double.toString(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	public double doubleValue() {
		return value;
	}

	private double value;
}
