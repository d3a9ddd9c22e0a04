package unnamed;

import com.sun.jdi.Type;

/** A value of a type that arithmetic is done in (int, long, float, double). */
public abstract class ArithmeticValue extends NarrowValue {

    protected ArithmeticValue(Debugger debugger, Type type) {
        super(debugger, type);
    }

    /** Applies a unary operator ('-', and '~' for the integral types) in place. */
    public abstract void applyModifier(char modifier);
}
