/*
 * Callback that receives a ConfigDialog through its single dispatch method.
 */
package unnamed;

public interface Listener2 {
	void dispatch(ConfigDialog dialog);
}
