package solsavo.viewer;

import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * Defines accessors for the value shown by a viewer.
 */
public interface ViewerValueData
{
	
	/**
	 * Returns the Value for which the viewer will be created.
	 */
	public Value getValue();

	/**
	 * Returns the declared type of the value.
	 */
	public Type getDeclaredType();

	/**
	 * Returns the effective declared type of the value.
	 */
	public Type getEffectiveDeclaredType();
	
	/**
	 * Returns the index expressions applied to the value.
	 */
	public String getIndexExpressions();
}
