/*
 * Runs the primary evaluator and, if it throws an EvaluationException that carries a result, hands
 * that result's value to the first candidate whose first target name the debugger matches against
 * the value's type. The matched candidate's evaluator runs with the value bound under the target's
 * key inside a newly entered debugger scope. The fallback evaluator runs in the finally block
 * after every attempt. A recorded exception is rethrown only after the fallback has run.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.List;

public class FallbackEvaluator extends DebuggerEvaluator {
    private DebuggerEvaluator primary;
    private DebuggerEvaluator fallback;
    private List<Candidate> candidates;    
    final Debugger debugger;
    
    public FallbackEvaluator(Debugger debugger, DebuggerEvaluator primary, List candidates, DebuggerEvaluator fallback) {
        this.debugger = debugger;
        this.primary = primary;
        this.candidates = candidates;
        this.fallback = fallback;
    }
    
    @Override
    public EvaluatedValue evaluate() throws EvaluationException {
        EvaluatedValue result = null;
        EvaluationException ex = null;
        
        try {
            result = primary.evaluate();
        } catch (EvaluationException e) {
            EvaluationResult er = EvaluationException.sourceOf(e);
            
            // Without an attached result there is no value to match, so e is kept and rethrown
            // from the finally block.
            if (er == null) {
                ex = e;
                return null;
            }
            
            Type type = JdiSupport.typeOf(er.value());
            
            for (Candidate c : candidates) {
                List<CandidateTarget> t = c.getTargets();
                // Only each candidate's first target is consulted, so every candidate needs at
                // least one target.
                CandidateTarget ct = t.get(0);
                boolean match = debugger.matchesCandidate(type, ct.getName());
                
                if (match) {
                    debugger.enterScope();
                    
                    if (debugger.bindings == null) {
                        debugger.bindings = new HashMap<>();
                    }
                    
                    // The key is also appended to the last list in debugger.scopes, tying the
                    // binding to the scope entered above.
                    debugger.bindings.put(ct.getKey(), er.value());
                    debugger.scopes.get(debugger.scopes.size() - 1).add(ct.getKey());
                    
                    try {
                        result = c.getEvaluator().evaluate();
                    } catch (EvaluationException e2) {
                        ex = e2;
                    } finally {
                        // Exiting in finally closes the scope even when the handler throws.
                        debugger.exitScope();
                    }
                    
                    // The handler's result is returned even when a fallback runs
                    return result;
                }

            }
            // No candidate matched, so the original exception is rethrown after the fallback.
            ex = e;
        } finally {
            if (fallback != null) {
                EvaluatedValue ev = fallback.evaluate();
                
                if (ev != null) {
                    // This assignment reaches the caller only when the primary evaluator
                    // succeeded.
                    result = ev;
                }
            }
            if (ex != null) {
                throw ex;
            }
        }
        
        return result;
    }
}
