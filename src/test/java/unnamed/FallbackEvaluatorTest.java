/*
 * Tests the order in which FallbackEvaluator runs its parts, using stubs that log their name and
 * return a fixed value. An empty list is passed between the try part and the finally part. The try
 * part runs first and the finally part second. The result is the try value when the finally part
 * returns null, and the finally value otherwise.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class FallbackEvaluatorTest {

    /**
     * Stub value that carries only a literal and whose toValue is null. The results are therefore
     * compared by identity.
     */
    private static EvaluatedValue value(String literal) {
        return new EvaluatedValue(null) {
            @Override
            public Value toValue() {
                return null;
            }

            @Override
            public String getLiteral() {
                return literal;
            }
        };
    }

    /**
     * Each evaluate call appends the part's name to the shared log, so the test can check the
     * order of the calls.
     */
    private static DebuggerEvaluator part(List<String> log, String name, EvaluatedValue result) {
        return new DebuggerEvaluator() {
            @Override
            public EvaluatedValue evaluate() {
                log.add(name);
                return result;
            }
        };
    }

    @Test
    void tryThenFinallyGivesTheTryValueUnlessFinallyHasOne() throws Exception {
        List<String> log = new ArrayList<>();
        EvaluatedValue tried = value("1");
        FallbackEvaluator noFinallyValue = new FallbackEvaluator(null, part(log, "try", tried),
                Collections.emptyList(), part(log, "finally", null));
        assertSame(tried, noFinallyValue.evaluate());
        // The finally part still runs even though it contributes no value.
        assertEquals(List.of("try", "finally"), log);

        EvaluatedValue last = value("2");
        FallbackEvaluator finallyValue = new FallbackEvaluator(null, part(log, "try", tried),
                Collections.emptyList(), part(log, "finally", last));
        // A value from the finally part takes the place of the try part's value.
        assertSame(last, finallyValue.evaluate());
    }
}
