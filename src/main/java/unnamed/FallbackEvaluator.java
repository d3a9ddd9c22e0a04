package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.List;

public class FallbackEvaluator extends Evaluator {
    private Evaluator primary;
    private Evaluator fallback;
    private List<Candidate> candidates;    
    final Debugger debugger;
    
    public FallbackEvaluator(Debugger debugger, Evaluator primary, List candidates, Evaluator fallback) {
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
            
            if (er == null) {
                ex = e;
                return null;
            }
            
            Type type = JdiUtil.typeOf((Value) EvaluationResult.valueOf(er));
            
            for (Candidate c : candidates) {
                List<CandidateTarget> t = Lists.listOf(Candidate.targetsOf(c));
                CandidateTarget ct = t.get(0);
                boolean match = Debugger.matchesCandidate(debugger, type, CandidateTarget.nameOf(ct), null);
                
                if (match) {
                    debugger.enterScope();
                    
                    if (debugger.bindings == null) {
                        debugger.bindings = new HashMap<>();
                    }
                    
                    debugger.bindings.put(CandidateTarget.keyOf(ct), EvaluationResult.valueOf(er));
                    debugger.scopes.get(debugger.scopes.size() - 1).add(CandidateTarget.keyOf(ct));
                    
                    try {
                        result = Candidate.getEvaluator(c).evaluate();
                    } catch (EvaluationException e2) {
                        ex = e2;
                    } finally {
                        debugger.exitScope();
                    }
                    
                    // The handler's result is returned even when a fallback runs
                    return result;
                }

            }
            ex = e;
        } finally {
            if (fallback != null) {
                EvaluatedValue ev = fallback.evaluate();
                
                if (ev != null) {
                    result = ev;
                }
            } else if (ex != null) {
                throw ex;
            }
        }
        
        return result;
    }
}
