/*
 * Writes one element of an array in the debuggee through JDI. A null array or a bad index becomes
 * an EvaluationFailure carrying the Java exception that the evaluation context builds, and JDI
 * failures become ExecException messages.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

/** Writes one element of an array in the debuggee. */
class ArrayElementAssigner extends ValueAssigner {
    private ArrayReference array;
    private int index;
    final EvaluationContext context;

    ArrayElementAssigner(EvaluationContext context, ArrayReference array, int index) {
        super(null);
        this.context = context;
        this.array = array;
        this.index = index;
    }

    @Override
    public void setValue(Value value) throws EvaluationFailure, ExecException {
        // A null array and an index outside 0..length-1 fail as the evaluated code itself would
        // fail. For example, index 3 on an array of length 3 raises the index-out-of-bounds
        // failure here.
        if (array == null) {
            throw new EvaluationFailure(context, context.newNullPointerException());
        }
        if (index < 0 || index >= JdiSupport.lengthOf(array)) {
            throw new EvaluationFailure(context, context.newIndexOutOfBoundsException(index, JdiSupport.lengthOf(array)));
        }
        try {
            try {
                array.setValue(index, value);
            } catch (ClassNotLoadedException e) {
                context.ensureLoaded(e.className());
                array.setValue(index, value);
            }
        } catch (ObjectCollectedException e) {
            throw new ExecException("The array has been garbage collected");
        } catch (VMDisconnectedException e) {
            throw new ExecException("The debuggee has disconnected");
        } catch (VMOutOfMemoryException e) {
            throw new ExecException("The debuggee ran out of memory");
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new ExecException("Incompatible types: " + e.getMessage());
        }
    }
}
