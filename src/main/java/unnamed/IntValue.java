package unnamed;

import com.sun.jdi.Value;

public class IntValue extends ArithmeticValue {
    private int value;
    final Debugger jdiInterface;

    public IntValue(Debugger jdiInterface, int value) {
        super(jdiInterface, jdiInterface.lookupType(typeSignature));
        this.jdiInterface = jdiInterface;
        this.value = value;
    }

    @Override
    public ByteValue asByte() {
        return new ByteValue(jdiInterface, (byte) value);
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
        return this;
    }

    @Override
    public LongValue asLong() {
        return new LongValue(jdiInterface, value);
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
            value = -value;
        } else if (modifier == '~') {
            value = ~value;
        }
    }

    @Override
    public String getLiteral() {
        return Integer.toString(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    private static final String typeSignature = decrypt('t',toKeyChars(""));

    // XORs each char with the key and a 7-entry rotating table
    private static String decrypt(char key, char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; i++) {
            encrypted[i]^=key^"\u0004\u00022@v\u0004Z".charAt(i%7);
        }
        return new String(encrypted).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length<2) {
            chars[0] ^= 90;
        }
        return chars;
    }
}
