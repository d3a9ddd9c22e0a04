/*
 * Pairs the exception targets of one catch clause with the evaluator of its handler, both fixed at
 * construction.
 */
package unnamed;

import java.util.List;

/** A catch clause: its exception types and its handler. */
public final class Candidate {

    /**
     * The list is kept as passed in, not copied.
     */
    private final List<CandidateTarget> targets;
    private final DebuggerEvaluator evaluator;

    public Candidate(List<CandidateTarget> targets, DebuggerEvaluator evaluator) {
        this.targets = targets;
        this.evaluator = evaluator;
    }

    public List<CandidateTarget> getTargets() {
        return targets;
    }

    public DebuggerEvaluator getEvaluator() {
        return evaluator;
    }
}
