/*
 * An int value for the expression evaluator, typed with the context's "int" type. Each asX method
 * converts with Java's primitive cast and wraps the result as a new value in the same context,
 * while asInt returns this object itself. asValue turns the value into a JDI mirror through the
 * context's virtual machine.
 */
package unnamed;

import com.sun.jdi.Value;

class IntValue2 extends PrimitiveValue {

	final EvaluationContext context;

	IntValue2(EvaluationContext evaluationContext, int value) {
		super(evaluationContext, evaluationContext.typeByName("int"));
		this.context = evaluationContext;
		this.value = value;
	}

	@Override
	public ByteValue2 asByte() {
		return new ByteValue2(context, (byte) value);
	}

	@Override
	public CharValue2 asChar() {
		return new CharValue2(context, (char) value);
	}

	@Override
	public IntValue2 asInt() {
		return this;
	}

	@Override
	public LongValue2 asLong() {
		return new LongValue2(context, value);
	}

	@Override
	public FloatValue2 asFloat() {
		// int to float may round: 16777217 becomes 16777216.0f.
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

	// The type letter of the wrapper constructor's parameter.
	@Override
	public String getSuffix() {
		return "I";
	}

	@Override
	public Value asValue() {
		return context.vm.mirrorOf(value);
	}

	@Override
	public String describe() {
		return Integer.toString(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	public int intValue() {
		return value;
	}

	private int value;
}
