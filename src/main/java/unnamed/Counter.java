/*
 * Wraps an int that is fixed at construction and exposes it read-only.
 */
package unnamed;

public class Counter
{
    private int value;
    
    public Counter(final int value) {
        super();
        this.value = value;
    }
    
    public int getValue() {
        return this.value;
    }
}
