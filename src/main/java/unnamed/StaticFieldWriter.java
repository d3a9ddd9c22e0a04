/*
 * Writes a value into a static field by calling setValue on the stored type, cast to ClassType,
 * through JDI. Like the instance-field writer, it loads a missing field-type class through the
 * debugger and retries once. JDI failures become ConfigError or EvaluationException, with messages
 * from a three-entry table decoded with key 7 in the static initializer.
 */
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

class StaticFieldWriter extends JdiSetter {
  final Debugger debugger;
  private Field field;
  private ReferenceType referenceType;

  StaticFieldWriter(Debugger debugger, ReferenceType refType, Field field) {
    this.debugger = debugger;
    this.referenceType = refType;
    this.field = field;
  }

  @Override
  public void setValue(Value value) throws EvaluationException {
    try {
      try {
        ((ClassType)referenceType).setValue(field, value);
      }
      catch (ClassNotLoadedException ex) {
        // load the missing class, then retry
        debugger.loadClass(JdiSupport.fieldTypeName(field));
        ((ClassType)referenceType).setValue(field, value);
      }
    }
    catch (IllegalArgumentException e) {
      // ConfigError covers bad arguments, an unmodifiable VM, a type mismatch and a class still
      // missing after the retry.
      throw new ConfigError("");
    }
    catch (ObjectCollectedException e) {
      // Collected, disconnected and out-of-memory cases use table entries 2, 1 and 0 and are tied
      // to the debugger.
      throw new EvaluationException(debugger, messages[2]);
    }
    catch (VMCannotBeModifiedException e) {
      throw new ConfigError("");
    }
    catch (InvalidTypeException e) {
      throw new ConfigError("");
    }
    catch (ClassNotLoadedException e) {
      throw new ConfigError("");
    }
    catch (VMDisconnectedException e) {
      throw new EvaluationException(debugger, messages[1]);
    }
    catch (VMOutOfMemoryException e) {
      throw new EvaluationException(debugger, messages[0]);
    }
  }

  private static final String[] messages;

  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = (char) 17;
    // One pass: after each chunk, i points at the next length char, the update reads it, and the
    // body steps past it before slicing.
    for (int i = -1; true; chunkLength = packed.charAt(i)) {
    int key = 7;
      i++;
      String value = decryptString(key, toCharArrayXor(packed.substring(i, i + chunkLength))); decoded[count++] = value;
      if ((i += chunkLength) >= packedLength) break;
    }
    
    messages = decoded;
  }

  private static char[] toCharArrayXor(String str) {
    char[] r = str.toCharArray();
    // Single-char chunks get one extra XOR with 35.
    if (r.length < 2) r[0] ^= 35;
    return r;
  }

  private static String decryptString(int key, char[] s) {
    // Example: key 7 at index 1 XORs the char with 7^20 = 19.
    for (int i = 0, n = s.length; i < n; i++) {
      char q = s[i];
      char xor = 1;
      switch (i % 7) {
        case 0: xor = 1; break;
case 1: xor = 20; break;case 2: xor = 39; break;
case 3: xor = 46; break;case 4: xor = 110; break;
case 5: xor = 43; break;default: xor = 35;
      }
      s[i] = (char) (q ^ (key ^ xor));
    }
    return new String(s).intern();
  }
}
