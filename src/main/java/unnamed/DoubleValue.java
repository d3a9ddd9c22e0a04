/*
 * Wraps one primitive double so the evaluator can convert it to the other numeric wrappers with
 * plain Java casts and mirror it back into the target VM through the Debugger's vm. Each asX
 * method except asDouble builds a new wrapper that shares this Debugger; asDouble returns this
 * same instance, so a later applyModifier on that result also changes this object.
 */
package unnamed;

import com.sun.jdi.Value;

public class DoubleValue extends ArithmeticValue {
    private double value;
    final Debugger jdiInterface;

    public DoubleValue(Debugger jdiInterface, double value) {
        super(jdiInterface, jdiInterface.lookupType(typeSignature));
        this.jdiInterface = jdiInterface;
        this.value = value;
    }

    @Override
    public ByteValue asByte() {
        // Java narrows double to int first and then to byte, so 300.7 becomes 300 and then 44, and
        // NaN becomes 0.
        return new ByteValue(jdiInterface, (byte) value);
    }

    @Override
    public CharValue asChar() {
        return new CharValue(jdiInterface, (char) value);
    }

    @Override
    public DoubleValue asDouble() {
        return this;
    }

    @Override
    public FloatValue asFloat() {
        return new FloatValue(jdiInterface, (float) value);
    }

    @Override
    public IntValue asInt() {
        // Out-of-range values saturate: 1e10 gives Integer.MAX_VALUE, and -1e10 gives
        // Integer.MIN_VALUE.
        return new IntValue(jdiInterface, (int) value);
    }

    @Override
    public LongValue asLong() {
        return new LongValue(jdiInterface, (long) value);
    }

    @Override
    public ShortValue asShort() {
        return new ShortValue(jdiInterface, (short) value);
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public Value toValue() {
        return jdiInterface.vm.mirrorOf(value);
    }

    @Override
    public void applyModifier(char modifier) {
        if (modifier == '-') {
            // Only '-' is handled, so any other modifier, '~' included, leaves the value
            // unchanged.
            value = -value;
        }
    }

    @Override
    public String getLiteral() {
        // Double.toString switches to exponent form for large or tiny magnitudes, so 1e10 prints
        // as "1.0E10".
        return Double.valueOf(value).toString();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    private static final String typeSignature = decrypt('a',toKeyChars(""));

    // XORs each char with the key and a 7-entry rotating table
    private static String decrypt(char key, char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; i++) {
            encrypted[i]^=key^"&6\rsY (".charAt(i%7);
        }
        return new String(encrypted).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length<2) {
            chars[0] ^= 40;
        }
        return chars;
    }
}
