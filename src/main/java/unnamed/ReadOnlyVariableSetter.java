package unnamed;

import com.sun.jdi.Value;

class ReadOnlyVariableSetter extends ValueAssigner {
    private String name;
    
    private static final String[] messages;
    
    static {
        // Decodes the message table.
        String[] msg = new String[2];
        int midx = 0;
        String m1 = "";
        int m2 = m1.length();
        char c1 = '\u000f';
        int c2 = -1;
        for (;;) {
            ++c2;
            String s = m1.substring(c2, c2 + c1);
            s = decode(21, toXorChars(s));
            msg[midx++] = s;
            c2 += c1;
            if (c2 >= m2) {
                break;
            }
            c1 = m1.charAt(c2);
        }
        messages = msg;
    }
    
    ReadOnlyVariableSetter(String name) {
        super(null);
        this.name = name;
    }
    
    @Override
    public void setValue(Value value) throws EvaluationFailure, ExecException {
        throw new ExecException(new StringBuilder().append(messages[0]).append(name).append(messages[1]).toString());
    }
    private static char[] toXorChars(String s) { char[] c = s.toCharArray(); if (c.length < 2) c[0] = (char) (c[0] ^ 'R'); return c; }
    private static String decode(int k, char[] c) {
        for (int i = 0; i < c.length; i++) {
            int j = i % 7;
            char key = j == 0 ? '}' : j == 1 ? '\u0010' : j == 2 ? 'w' : j == 3 ? 'v' : j == 4 ? 'M' : j == 5 ? '\u000b' : 'R';
            c[i] = (char) (c[i] ^ (k ^ key));
        }
        return new String(c).intern();
    }
}
