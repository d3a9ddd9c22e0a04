/*
 * Holds one byte of the debugged program as a value typed by the descriptor "B"; the asX methods
 * widen it into new value objects of the other primitive kinds, and toValue mirrors it into the
 * target VM through the debugger's vm.
 */
package unnamed;

import com.sun.jdi.Value;

public class ByteValue extends NarrowValue {
    private byte value;
    final Debugger jdiInterface;

    public ByteValue(Debugger jdiInterface, byte value) {
        super(jdiInterface, jdiInterface.lookupType("B"));
        this.jdiInterface = jdiInterface;
        this.value = value;
    }

    @Override
    public ByteValue asByte() {
        // Returns this object itself, not a copy.
        return this;
    }

    @Override
    public CharValue asChar() {
        return new CharValue(jdiInterface, (char) value);
    }

    @Override
    public DoubleValue asDouble() {
        return new DoubleValue(jdiInterface, value);
    }

    @Override
    public FloatValue asFloat() {
        return new FloatValue(jdiInterface, value);
    }

    @Override
    public IntValue asInt() {
        return new IntValue(jdiInterface, value);
    }

    @Override
    public LongValue asLong() {
        return new LongValue(jdiInterface, value);
    }

    @Override
    public ShortValue asShort() {
        return new ShortValue(jdiInterface, value);
    }

    @Override
    public String getText() {
        return "B";
    }

    @Override
    public Value toValue() {
        return jdiInterface.vm.mirrorOf(value);
    }

    @Override
    public String getLiteral() {
        return Integer.toString(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
