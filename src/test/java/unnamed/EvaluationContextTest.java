/*
 * Starts a debuggee and checks that an EvaluationContext resolves a primitive type name, finds a
 * class the debuggee has not loaded yet and renders a debuggee object as text. The
 * try-with-resources closes the debuggee even when an assertion fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.IntegerType;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;

import org.junit.jupiter.api.Test;

class EvaluationContextTest {

    @Test
    void findsLoadsAndPrintsDebuggeeTypesAndObjects() throws Exception {
        try (Debuggee debuggee = Debuggee.start()) {
            EvaluationContext context = new EvaluationContext(debuggee.vm, new FrameContext(debuggee.thread, 1));
            assertTrue(context.typeByName("int") instanceof IntegerType);
            // Adler32 is not loaded at this point, so findClass below has to load it, not just
            // look it up.
            assertTrue(debuggee.vm.classesByName("java.util.zip.Adler32").isEmpty());
            assertEquals("java.util.zip.Adler32", context.findClass("java.util.zip.Adler32", null, true).name());

            StackFrame main = context.frames.getCurrentFrame();
            ObjectReference list = (ObjectReference) main.getValue(main.visibleVariableByName("list"));
            // The object's text comes from running its toString in the debuggee.
            assertEquals("[x]", context.objectToString(list));
        }
    }
}
