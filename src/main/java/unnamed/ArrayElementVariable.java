package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Value;

final class ArrayElementVariable extends AbstractVariable {
    final EvaluationContext context;
    private Evaluator2 arrayVariable;
    private Evaluator2 indexVariable;
    private static final String[] messages;

    @Override
    public ValueAssigner createSetter(boolean writable) throws EvaluationFailure, ExecException {
        ObjectValue arrayPointer = (ObjectValue) this.arrayVariable.getValue();
        IntValue2 index = (IntValue2) this.context.promoteToInt(this.indexVariable.getValue());
        ArrayElementAssigner assigner = new ArrayElementAssigner(this.context, (ArrayReference) ObjectValue.getRef(arrayPointer), index.intValue());
        if(writable) {
            ArrayReference array = (ArrayReference) ObjectValue.getRef(arrayPointer);
            if(array == null) {
                throw new EvaluationFailure(this.context, this.context.newNullPointerException());
            } else if(index.intValue() >= 0 && index.intValue() < JdiSupport.lengthOf(array)) {
                try {
                    Value value = array.getValue(index.intValue());
                    assigner.setCurrentValue(this.context.convertValue(value, this.getType()));
                } catch (IndexOutOfBoundsException e) {
                    throw new InternalError(messages[1]);
                }
            } else {
                throw new EvaluationFailure(this.context, this.context.newIndexOutOfBoundsException(index.intValue(), JdiSupport.lengthOf(array)));
            }
        }
        return assigner;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public boolean isTypeVisible() {
        return false;
    }

    private ArrayElementVariable(EvaluationContext context, Evaluator2 arrayVariable, Evaluator2 indexVariable, ExpressionNode placeholder) throws EvalException, ExecException {
        super(messages[0], placeholder);
        this.context = context;
        this.arrayVariable = arrayVariable;
        this.indexVariable = indexVariable;
        this.setType(context.componentTypeOf((ArrayType) this.arrayVariable.getType(), placeholder));
    }

    ArrayElementVariable(EvaluationContext context, Evaluator2 arrayVariable, Evaluator2 indexVariable, ExpressionNode placeholder, AccessMarker access) throws EvalException, ExecException {
        this(context, arrayVariable, indexVariable, placeholder);
    }

    private static final String encrypted = "";
    // Unpacks length-prefixed segments; the first segment's length is fixed
    static {
        String[] s = new String[2];
        int count = 0;
        int length = encrypted.length();
        char segmentLength = '\u0005';
        int pos = -1;
        while (true) {
            pos++;
            s[count++] = decrypt('Y', toKeyChars(encrypted.substring(pos, pos + segmentLength)));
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
            encrypted[i]^=key^"zU\u0002q\u0005'V".charAt(i%7);
        }
        return new String(encrypted).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length<2) {
            chars[0] ^= 86;
        }
        return chars;
    }
}
