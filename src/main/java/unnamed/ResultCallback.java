/*
 * Receives a GridSettings result through its single callback method.
 */
package unnamed;

public interface ResultCallback
{
    void onResult(final GridSettings gridSettings);
}
