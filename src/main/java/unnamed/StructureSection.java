/*
 * Holds a section's name and its list of structure types, set and read through static methods that
 * take the section. Each setter returns the value it stored, and the list is kept as given, not
 * copied.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

/**
 * A named group of structure types in a structure definition.
 */
public class StructureSection
{
	private String name;
	private List<GenericLinkedView.StructureType> structureTypes;

	static String setName(StructureSection section, String name)
	{
		section.name = name;
		return name;
	}

	static List<GenericLinkedView.StructureType> getStructureTypes(StructureSection section)
	{
		return section.structureTypes;
	}

	static List<GenericLinkedView.StructureType> setStructureTypes(StructureSection section,
		List<GenericLinkedView.StructureType> structureTypes)
	{
		section.structureTypes = structureTypes;
		return structureTypes;
	}
}
