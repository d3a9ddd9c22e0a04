/*
 * Tests a Debugger attached to a live debuggee that is started once for the whole class. One test
 * checks whether a thrown type matches a catch candidate by name. Another invokes a static method,
 * a constructor and a method found on a runtime class inside the debuggee, and reads the results
 * back. The last checks that leaving a scope removes the names bound in it. All tests share the
 * one static debugger, so state they set on it, such as its bindings and scopes, carries over
 * between them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.ClassType;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DebuggerTest {

    private static Debuggee debuggee;
    private static Debugger debugger;

    @BeforeAll
    static void launch() throws Exception {
        // The debugger evaluates against the debuggee's thread at frame index 1. The call test
        // reads the local "list" from that frame.
        debuggee = Debuggee.start();
        debugger = new Debugger(debuggee.vm, new FrameContext(debuggee.thread, 1));
    }

    @AfterAll
    static void exit() {
        // Closes the debuggee after all tests so the launched VM does not outlive the class.
        debuggee.close();
    }

    @Test
    void catchClauseMatchesTheThrownClassAndItsSuperclassesOnly() throws Exception {
        // The class is loaded first so that lookupType can find it. lookupType takes a JNI-style
        // descriptor: "L...;" for a class and "I" for int.
        debugger.loadClass("java.lang.NumberFormatException");
        Type thrown = debugger.lookupType("Ljava/lang/NumberFormatException;");
        assertTrue(debugger.matchesCandidate(thrown, "java.lang.NumberFormatException"));
        assertTrue(debugger.matchesCandidate(thrown, "java.lang.RuntimeException"));
        assertFalse(debugger.matchesCandidate(thrown, "java.io.IOException"));
        // A primitive type does not match, not even java.lang.Object.
        assertFalse(debugger.matchesCandidate(debugger.lookupType("I"), "java.lang.Object"));
    }

    @Test
    void callsStaticMethodsConstructorsAndInheritedMethodsInTheDebuggee() throws Exception {
        ClassType integer = (ClassType) debugger.lookupType("Ljava/lang/Integer;");
        // invokeMethod gets a method found by name and JNI signature, the argument mirrors and a
        // receiver, which is null for this static call. The StringReference it returns is turned
        // back into text by getValue.
        Value text = debugger.invokeMethod(debugger.findMethod(integer, "toString", "(I)Ljava/lang/String;"),
                List.of(debuggee.vm.mirrorOf(42)), null, false);
        assertEquals("42", debugger.getValue((StringReference) text));

        // Passing "<init>" runs the constructor, so the result is a new Integer object in the
        // debuggee rather than a string.
        Value boxed = debugger.invokeMethod(debugger.findMethod(integer, "<init>", "(I)V"),
                List.of(debuggee.vm.mirrorOf(7)), null, false);
        assertEquals("java.lang.Integer", boxed.type().name());

        // toString is looked up on the list's runtime class and called with that list as the
        // receiver. Its "[x]" result shows the debuggee's local holds one element.
        ObjectReference list = (ObjectReference) debugger.context.getCurrentFrame()
                .getValue(debugger.context.getCurrentFrame().visibleVariableByName("list"));
        Value listText = debugger.invokeMethod(debugger.findMethod((ClassType) list.referenceType(), "toString",
                "()Ljava/lang/String;"), Debugger.noArguments, list, false);
        assertEquals("[x]", debugger.getValue((StringReference) listText));
    }

    @Test
    void leavingAScopeDropsTheVariablesBoundInIt() {
        // A fresh map keeps names bound by earlier tests on the shared debugger out of this check.
        debugger.bindings = new HashMap<>();
        debugger.enterScope();
        debugger.bindings.put("e", debuggee.vm.mirrorOf(1));
        // enterScope appended one entry to scopes. Recording "e" in that last entry is what tells
        // exitScope which binding to drop.
        debugger.scopes.get(debugger.scopes.size() - 1).add("e");
        debugger.exitScope();
        assertNull(debugger.bindings.get("e"));
        assertTrue(debugger.scopes.isEmpty());
    }
}
