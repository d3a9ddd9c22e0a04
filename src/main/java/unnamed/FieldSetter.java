package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class FieldSetter extends ValueAssigner {
    private ReferenceType referenceType;
    private Field field;
    final EvaluationContext context;
    
    private static final String[] messages;
    
    static {
        // Decodes the message table.
        String[] msg = new String[3];
        int midx = 0;
        String m1 = "";
        int m2 = m1.length();
        char c1 = '"';
        int c2 = -1;
        for (;;) {
            ++c2;
            String s = m1.substring(c2, c2 + c1);
            s = decode(95, toXorChars(s));
            msg[midx++] = s;
            c2 += c1;
            if (c2 >= m2) {
                break;
            }
            c1 = m1.charAt(c2);
        }
        messages = msg;
    }
    
    FieldSetter(EvaluationContext context, ReferenceType referenceType, Field field) {
        super(null);
        this.context = context;
        this.referenceType = referenceType;
        this.field = field;
    }
    
    @Override
    public void setValue(Value value) throws EvaluationFailure, ExecException {
        try {
            try {
                ((ClassType) referenceType).setValue(field, value);
            } catch (ClassNotLoadedException e) {
                context.ensureLoaded(JdiSupport.fieldTypeName(field));
                ((ClassType) referenceType).setValue(field, value);
            }
        } catch (ObjectCollectedException e) {
            throw new ExecException(messages[0]);
        } catch (VMDisconnectedException e) {
            throw new ExecException(messages[1]);
        } catch (VMOutOfMemoryException e) {
            throw new ExecException(messages[2]);
        } catch (IllegalArgumentException e) {
            throw new InternalError("");
        } catch (InvalidTypeException e) {
            throw new InternalError("");
        } catch (ClassNotLoadedException e) {
            throw new InternalError("");
        } catch (VMCannotBeModifiedException e) {
            throw new InternalError("");
        }
    }
    private static char[] toXorChars(String s) { char[] c = s.toCharArray(); if (c.length < 2) c[0] = (char) (c[0] ^ '\u007f'); return c; }
    private static String decode(int k, char[] c) {
        for (int i = 0; i < c.length; i++) {
            int j = i % 7;
            char key = j == 0 ? 'f' : j == 1 ? 'b' : j == 2 ? '\u0002' : j == 3 ? 'z' : j == 4 ? 'F' : j == 5 ? 'I' : '\u007f';
            c[i] = (char) (c[i] ^ (k ^ key));
        }
        return new String(c).intern();
    }
}
