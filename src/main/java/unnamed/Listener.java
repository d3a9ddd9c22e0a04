/*
 * Callback receiving InputDialog changes with an argument string, plus activity query.
 */
package unnamed;

public interface Listener {

	public void onChanged(InputDialog what, String argsString);

	public boolean isActive();

}
