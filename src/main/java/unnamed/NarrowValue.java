package unnamed;

import com.sun.jdi.Type;

/** A numeric or char value; converts to every other numeric type. */
public abstract class NarrowValue extends EvaluatedValue {

    protected NarrowValue(Debugger debugger, Type type) {
        super(type);
    }

    public abstract ByteValue asByte();

    public abstract CharValue asChar();

    public abstract DoubleValue asDouble();

    public abstract FloatValue asFloat();

    public abstract IntValue asInt();

    public abstract LongValue asLong();

    public abstract ShortValue asShort();

    /** The type letter of the wrapper constructor's parameter. */
    public abstract String getText();
}
