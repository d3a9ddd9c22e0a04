package unnamed;

/**
 * A constraint on a value; {@link Bounds} is the range form.
 */
public interface Constraint
{
}
