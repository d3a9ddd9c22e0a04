package unnamed;

import com.sun.jdi.Type;

/** A numeric or char value; converts to every other numeric type. */
abstract class PrimitiveValue extends ConstructedValue {

    PrimitiveValue(EvaluationContext context, Type type) {
        super(context, type);
    }

    public abstract ByteValue2 asByte();

    public abstract CharValue2 asChar();

    public abstract IntValue2 asInt();

    public abstract LongValue2 asLong();

    public abstract FloatValue2 asFloat();

    public abstract DoubleValue2 asDouble();

    public abstract ShortValue2 asShort();
}
