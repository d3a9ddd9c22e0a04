package unnamed;

/** One exception type of a catch clause, with the name its variable binds. */
public final class CandidateTarget {

    private final String name;
    private final String key;

    public CandidateTarget(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /** The name of the caught exception class. */
    public String getName() {
        return name;
    }

    /** The name of the catch variable. */
    public String getKey() {
        return key;
    }
}
