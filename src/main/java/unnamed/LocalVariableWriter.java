/*
 * Writes a value into one local variable of the debugger's current stack frame through JDI. If the
 * variable's type class is not loaded yet, it loads that class through the debugger and tries the
 * write once more. JDI failures become either a ConfigError or an EvaluationException, with
 * messages from an eight-entry table decoded once in the static initializer.
 */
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

class LocalVariableWriter extends JdiSetter {
  final Debugger debugger;
  private LocalVariable variable;

  LocalVariableWriter(Debugger debugger, LocalVariable variable) {
    this.debugger = debugger;
    this.variable = variable;
  }

  @Override
  public void setValue(Value value) throws EvaluationException {
    // The frame is looked up on each call, so the write goes to whichever frame is current at that
    // moment, not to one captured at construction.
    StackFrame stackFrame = debugger.context.getCurrentFrame();

    try {
      try {
        stackFrame.setValue(variable, value);
      }
      catch (ClassNotLoadedException ex) {
        // load the missing class, then retry
        debugger.loadClass(JdiSupport.variableTypeName(variable));
        // This retry sits outside the inner catch, so a second ClassNotLoadedException reaches the
        // outer handler below and becomes a ConfigError.
        stackFrame.setValue(variable, value);
      }
    }
    catch (IllegalArgumentException e) {
      // Bad arguments, an unmodifiable VM, a stale frame, a type mismatch and an unloaded class
      // become ConfigError. A collected object, a disconnect and VM memory exhaustion become
      // EvaluationException tied to the debugger.
      throw new ConfigError(messages[2]);
    }
    catch (ObjectCollectedException e) {
      throw new EvaluationException(debugger, messages[3]);
    }
    catch (VMCannotBeModifiedException e) {
      throw new ConfigError(messages[0]);
    }
    catch (InvalidStackFrameException e) {
      throw new ConfigError(messages[5]);
    }
    catch (InvalidTypeException e) {
      throw new ConfigError(messages[7]);
    }
    catch (ClassNotLoadedException e) {
      throw new ConfigError(messages[4]);
    }
    catch (VMDisconnectedException e) {
      throw new EvaluationException(debugger, messages[1]);
    }
    catch (VMOutOfMemoryException e) {
      throw new EvaluationException(debugger, messages[6]);
    }
  }

  /**
   * Eight messages; each index from 0 to 7 is used by exactly one catch branch.
   */
  private static final String[] messages;

  static {
    // decodes the message table in two passes with different keys
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // First-table chunks start with length 2 and key 93; the second table starts with length 17
    // and key 58.
    char chunkLength = (char) 2;
    int index = -1;
    outer:
    while (true) {
      int key = 93;
      index++;
      String chunk = packed.substring(index, index + chunkLength);
      int stage = -1;
      while (true) {
        String value = decryptString(key, toCharArrayXor(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((index += chunkLength) < packedLength) {
              chunkLength = packed.charAt(index);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((index += chunkLength) < packedLength) {
              chunkLength = packed.charAt(index);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = (char) 17;
            index = -1;
            break;
        }
        key = 58;
        index++;
        chunk = packed.substring(index, index + chunkLength);
        stage = 0;
      }
    }
    messages = decoded;
  }

  private static char[] toCharArrayXor(String str) {
    char[] r = str.toCharArray();
    // Single-char chunks get one extra XOR with 86.
    if (r.length < 2) r[0] ^= 86;
    return r;
  }

  private static String decryptString(int key, char[] s) {
    // The mask comes from the position mod 7 and is XORed with the key. Example: key 93 at index 0
    // uses 93^37 = 120.
    for (int i = 0, n = s.length; i < n; i++) {
      char q = s[i];
      char xor = 37;
      switch (i % 7) {
        case 0: xor = 37; break;case 1: xor = 18; break;
case 2: xor = 24; break;case 3: xor = 118; break;
case 4: xor = 49; break;case 5: xor = 59; break;
      default: xor = 86;
      }
      s[i] = (char) (q ^ (key ^ xor));
    }
    return new String(s).intern();
  }
}
