package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class LocalVariableSetter extends ValueAssigner {
    private LocalVariable variable;
    final EvaluationContext context;
    private static final String[] messages;
    static {
        // Decodes the message table in two passes with different keys.
        String[] msg = new String[8];
        int midx = 0;
        String m1 = "";
        int m2 = m1.length();
        char c1 = '\u0002';
        int c2 = -1;
        for (;;) {
            ++c2;
            String s = m1.substring(c2, c2 + c1);
            s = decode(35, toXorChars(s));
            msg[midx++] = s;
            c2 += c1;
            if (c2 < m2) {
                c1 = m1.charAt(c2);
            } else {
                break;
            }
        }
        m1 = "";
        m2 = m1.length();
        c1 = '\u0011';
        c2 = -1;
        for (;;) {
            ++c2;
            String s = m1.substring(c2, c2 + c1);
            s = decode(12, toXorChars(s));
            msg[midx++] = s;
            c2 += c1;
            if (c2 < m2) {
                c1 = m1.charAt(c2);
            } else {
                break;
            }
        }
        messages = msg;
    }
    
    LocalVariableSetter(EvaluationContext context, LocalVariable variable) {
        super(null);
        this.context = context;
        this.variable = variable;
    }
    
    @Override
    public void setValue(Value value) throws EvaluationFailure, ExecException {
        StackFrame frame = context.frames.getCurrentFrame();
        try {
            try {
                frame.setValue(variable, value);
            } catch (ClassNotLoadedException e) {
                context.ensureLoaded(JdiSupport.variableTypeName(variable));
                frame.setValue(variable, value);
            }
        } catch (ObjectCollectedException e) {
            throw new ExecException(messages[5]);
        } catch (VMDisconnectedException e) {
            throw new ExecException(messages[7]);
        } catch (VMOutOfMemoryException e) {
            throw new ExecException(messages[6]);
        } catch (IllegalArgumentException e) {
            throw new InternalError(messages[2]);
        } catch (InvalidTypeException e) {
            throw new InternalError(messages[0]);
        } catch (ClassNotLoadedException e) {
            throw new InternalError(messages[4]);
        } catch (InvalidStackFrameException e) {
            throw new InternalError(messages[1]);
        } catch (VMCannotBeModifiedException e) {
            throw new InternalError(messages[3]);
        }
    }
    private static char[] toXorChars(String s) { char[] c = s.toCharArray(); if (c.length < 2) c[0] = (char) (c[0] ^ 'f'); return c; }
    private static String decode(int k, char[] c) {
        for (int i = 0; i < c.length; i++) {
            int j = i % 7;
            char key = j == 0 ? '^' : j == 1 ? '\u0002' : j == 2 ? 'Z' : j == 3 ? 'H' : j == 4 ? 'v' : j == 5 ? '*' : 'f';
            c[i] = (char) (c[i] ^ (k ^ key));
        }
        return new String(c).intern();
    }
}
