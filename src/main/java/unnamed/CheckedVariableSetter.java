package unnamed;

import com.sun.jdi.Value;

class CheckedVariableSetter extends ValueAssigner {
    private String name;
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
            s = decode(65, toXorChars(s));
            msg[midx++] = s;
            c2 += c1;
            if (c2 >= m2) {
                break;
            }
            c1 = m1.charAt(c2);
        }
        messages = msg;
    }
    
    CheckedVariableSetter(EvaluationContext context, String name) {
        super(null);
        this.context = context;
        this.name = name;
    }
    
    @Override
    public void setValue(Value value) throws EvaluationFailure, ExecException {
        if (context.variables.containsKey(name)) {
            VariableBinding binding = context.variables.get(name);
            
            if (binding != null) {
                if (!(binding.getValue() instanceof VoidValue2)) {
                    throw new EvaluationFailure(context, context.newThrowable(messages[2], new StringBuilder().append(messages[1]).append(name).append(messages[0]).toString()));
                }
            }
        }
        
        String error = context.assignVariable(name, value);
        
        if (error != null) throw new ExecException(error);
    }
    private static char[] toXorChars(String s) { char[] c = s.toCharArray(); if (c.length < 2) c[0] = (char) (c[0] ^ '\n'); return c; }
    private static String decode(int k, char[] c) {
        for (int i = 0; i < c.length; i++) {
            int j = i % 7;
            char key = j == 0 ? 'Y' : j == 1 ? '=' : j == 2 ? 'd' : j == 3 ? '\u000e' : j == 4 ? '*' : j == 5 ? '3' : '\n';
            c[i] = (char) (c[i] ^ (k ^ key));
        }
        return new String(c).intern();
    }
}
