/*
 * Declares a constraint that exposes an integer lower bound and an integer upper bound.
 */
package unnamed;

public interface Bounds extends Constraint
{
    int getLower();
    
    int getUpper();
}
