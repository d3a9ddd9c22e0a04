package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

final class FieldVariable extends AbstractVariable {
    final EvaluationContext context;
    private static final String[] messages;

    @Override
    public ValueAssigner createSetter(boolean writable) throws EvaluationFailure, ExecException {
        CheckedVariableSetter fieldAccess = new CheckedVariableSetter(this.context, this.name);
        if(writable) {
            Value fieldValue = this.context.variables.get(this.name).getValue();
            if(fieldValue instanceof VoidValue2) {
                throw new EvaluationFailure(this.context, this.context.newThrowable(messages[2], messages[0] + this.name + messages[1]));
            }
            fieldAccess.setCurrentValue(this.context.convertValue(fieldValue, this.getType()));
        }
        return fieldAccess;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public boolean isTypeVisible() {
        return false;
    }

    private FieldVariable(EvaluationContext context, Type fieldType, String fieldName, ExpressionNode placeholder) {
        super(fieldName, placeholder);
        this.context = context;
        this.setType(fieldType);
    }

    FieldVariable(EvaluationContext context, Type fieldType, String fieldName, ExpressionNode placeholder, AccessMarker access) {
        this(context, fieldType, fieldName, placeholder);
    }

    private static final String encrypted = "";
    // Unpacks length-prefixed segments; the first segment's length is fixed
    static {
        String[] s = new String[3];
        int count = 0;
        int length = encrypted.length();
        char segmentLength = '\t';
        int pos = -1;
        while (true) {
            pos++;
            s[count++] = decrypt('9', toKeyChars(encrypted.substring(pos, pos + segmentLength)));
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = encrypted.charAt(pos);
        }
        messages = s;
    }

    // XORs each char with the key and a 7-entry rotating table
    private static String decrypt(char key, char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; i++) {
            encrypted[i]^=key^"\u0002XKUZn9".charAt(i%7);
        }
        return new String(encrypted).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length<2) {
            chars[0] ^= 57;
        }
        return chars;
    }
}
