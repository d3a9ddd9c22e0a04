package solsavo.viewer.presentation;

/**
 * Gives the structure type to show a value with: a fixed one, or one looked up
 * when asked (see the providers of each kind).
 */
abstract class StructureTypeSource
{
	protected GenericLinkedView.StructureType structureType;

	/**
	 * @param structureType the fixed structure type, or null to look it up
	 */
	protected StructureTypeSource(GenericLinkedView.StructureType structureType)
	{
		this.structureType = structureType;
	}

	public abstract GenericLinkedView.StructureType getStructureType();

	@Override
	public String toString()
	{
		return getStructureType().toString();
	}
}
