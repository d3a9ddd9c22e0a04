package unnamed;

import com.sun.jdi.Value;

public class ShortValue extends NarrowValue {
    private short value;
    final Debugger jdiInterface;

    public ShortValue(Debugger jdiInterface, short value) {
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
        return new IntValue(jdiInterface, value);
    }

    @Override
    public LongValue asLong() {
        return new LongValue(jdiInterface, value);
    }

    @Override
    public ShortValue asShort() {
        return this;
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
    public String getLiteral() {
        return Integer.toString(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    private static final String typeSignature = decrypt('4',toKeyChars(""));

    // XORs each char with the key and a 7-entry rotating table
    private static String decrypt(char key, char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; i++) {
            encrypted[i]^=key^"us|W\u0011\u0004r".charAt(i%7);
        }
        return new String(encrypted).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length<2) {
            chars[0] ^= 114;
        }
        return chars;
    }
}
