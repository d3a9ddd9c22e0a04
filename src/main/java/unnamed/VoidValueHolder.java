package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

public class VoidValueHolder extends EvaluatedValue {

    private VoidValue value;
    private static final String[] labels;

    public VoidValueHolder(VoidValue value) {
        super(JdiSupport.typeOf(value));
        this.value = value;
    }

    @Override
    public Value toValue() {
        return value;
    }

    @Override
    public String getLiteral() {
        return labels[1];
    }

    @Override
    public String toString() {
        return labels[0];
    }

    private static final String encrypted = "";
    // Unpacks length-prefixed segments; the first segment's length is fixed
    static {
        String[] s = new String[2];
        int count = 0;
        int length = encrypted.length();
        char segmentLength = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            s[count++] = decrypt('{', toKeyChars(encrypted.substring(pos, pos + segmentLength)));
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = encrypted.charAt(pos);
        }
        labels = s;
    }

    // XORs each char with the key and a 7-entry rotating table
    private static String decrypt(char key, char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; i++) {
            encrypted[i]^=key^"XtC\u0017C\r}".charAt(i%7);
        }
        return new String(encrypted).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length<2) {
            chars[0] ^= 125;
        }
        return chars;
    }
}
