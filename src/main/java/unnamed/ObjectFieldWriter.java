/*
 * Writes a value into one instance field of the object that an EvaluationResult refers to, through
 * JDI. A missing object reference fails early with the debugger's object-unavailable message. A
 * field type whose class is not loaded triggers one load through the debugger and one retry. JDI
 * failures become ConfigError or EvaluationException, the latter using a three-entry message table
 * built in the static initializer.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class ObjectFieldWriter extends JdiSetter {
  final Debugger debugger;
  private EvaluationResult target;
  private Field field;

  ObjectFieldWriter(Debugger debugger, EvaluationResult target, Field field) {
    this.debugger = debugger;
    this.target = target;
    this.field = field;
  }

  @Override
  public void setValue(Value value) throws EvaluationException {
    // getRef is called again at each use rather than stored, so each write and the retry use
    // whatever reference the result holds at that time.
    if (EvaluationResult.getRef(target) == null) {
      throw new EvaluationException(debugger, debugger.getObjectUnavailableMessage());
    }

    try {
      try {
        EvaluationResult.getRef(target).setValue(field, value);
      }
      catch (ClassNotLoadedException ex) {
        // load the missing class, then retry
        debugger.loadClass(JdiSupport.fieldTypeName(field));
        // A second ClassNotLoadedException from this retry falls through to the outer catch and
        // becomes a ConfigError.
        EvaluationResult.getRef(target).setValue(field, value);
      }
    }
    catch (IllegalArgumentException e) {
      throw new ConfigError("");
    }
    catch (ObjectCollectedException e) {
      // Only a collected object, a disconnect and VM memory exhaustion carry table messages, at
      // entries 2, 1 and 0.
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
    // Single table with key 37. The loop update reads the next chunk length from the char just
    // after the previous chunk, and the body skips that char before slicing.
    for (int index = -1; true; chunkLength = packed.charAt(index)) {
      int key = 37;
      index++;
      String value = decryptString(key, toCharArrayXor(packed.substring(index, index + chunkLength)));
      decoded[count++] = value;
      if ((index += chunkLength) >= packedLength) break;
    }
    messages = decoded;
  }

  private static char[] toCharArrayXor(String str) {
    char[] r = str.toCharArray();
    // Single-char chunks get one extra XOR with 63.
    if (r.length < 2) r[0] ^= 63;
    return r;
  }

  private static String decryptString(int key, char[] s) {
    // Example: key 37 at index 1 XORs the char with 37^85 = 112.
    for (int i = 0, n = s.length; i < n; i++) {
      char q = s[i];
      char xor = 33;
      switch (i % 7) {
        case 0: xor = 33; break;case 1: xor =85; break;
case 2: xor =125; break;case 3: xor =70; break;
    case 4: xor =70; break;case 5: xor =101; break;
      default: xor = 63;
      }
      s[i] = (char) (q ^ (key ^ xor));
    }
    return new String(s).intern();
  }
}
