package solsavo.viewer;

/**
 * Lets a viewer report changes to its host while it updates.
 */
public interface ViewerUpdateData
{
	/**
	 * Replaces the index expressions applied to the value.
	 */
	public void changeIndexes(String indexes);
}
