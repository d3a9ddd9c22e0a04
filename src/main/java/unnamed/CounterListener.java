/*
 * Callback that is handed the counter whose value changed.
 */
package unnamed;

public interface CounterListener
{
    void onValueChanged(final Counter counter);
}
