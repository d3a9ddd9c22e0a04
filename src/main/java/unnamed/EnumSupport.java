/*
 * Static helpers for enums whose constants carry a string ID and an integer index. They cover
 * lookup by ID, index or label with a fallback, conversion between an EnumSet and a bit mask built
 * from the indices, and writing a set to a DOM element as one child per ID. The class passed in
 * must be an enum type, since the lookups loop over getEnumConstants.
 */
package unnamed;

import java.util.EnumSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnumSupport
{
    /**
     * Returns the first constant whose ID equals name, or defaultValue when none match, which
     * includes a null name.
     */
    public static <T extends Identifiable> T findByID(final Class<T> cls, final String name, final T defaultValue) {
        for (final T t : cls.getEnumConstants()) {
            if (t.getID().equals(name)) {
                return t;
            }
        }
        return defaultValue;
    }
    
    public static <T extends Identifiable> T findByIndex(final Class<T> cls, final int index, final T defaultValue) {
        for (final T t : cls.getEnumConstants()) {
            if (t.getIndex() == index) {
                return t;
            }
        }
        return defaultValue;
    }
    
    public static <T extends Identifier> T findByLabel(final Class<T> cls, final String name, final T defaultValue) {
        for (final T t : cls.getEnumConstants()) {
            if (t.getLabel().equals(name)) {
                return t;
            }
        }
        return defaultValue;
    }
    
    /**
     * Each index is used as a bit flag. With indices 1, 2 and 4, mask 5 selects the first and
     * third constants; a constant with index 0 is never selected.
     */
    public static <T extends Enum<T> & Identifiable> EnumSet<T> enumSetFromMask(final Class<T> cls, final int mask) {
        final EnumSet<T> result = (EnumSet<T>)EnumSet.noneOf(cls);
        for (final Object o : cls.getEnumConstants()) {
            final int index = ((Identifiable)o).getIndex();
            if ((mask & index) != 0x0) {
                result.add((T)o);
            }
        }
        return result;
    }
    
    /**
     * ORs the indices together, so it reverses enumSetFromMask when each index is a distinct
     * single bit; an empty set gives 0.
     */
    public static <T extends Enum<T> & Identifiable> int maskOf(final EnumSet<T> set) {
        int mask = 0;
        for (final Object o : set) {
            final int index = ((Identifiable)o).getIndex();
            mask |= index;
        }
        return mask;
    }
    
    /**
     * Nothing is appended for an empty set; otherwise the wrapper element is added to parent only
     * after all its children.
     */
    public static <T extends Enum<T> & Identifiable> void appendSetElement(final Document document, final Element parent, final EnumSet<T> set, final String elementName) {
        if (set.size() > 0) {
            final Element e = document.createElement(elementName);
            for (final Object o : set) {
                final String id = ((Identifiable)o).getID();
                final Element childElement = document.createElement(id);
                e.appendChild(childElement);
            }
            parent.appendChild(e);
        }
    }
    
    /**
     * Writes the constants that are not in set; if set holds every constant, nothing is written.
     */
    public static <T extends Enum<T> & Identifiable> void appendComplementElement(final Document document, final Element parent, final EnumSet<T> set, final String elementName) {
        final EnumSet<T> complement = EnumSet.complementOf(set);
        appendSetElement(document, parent, complement, elementName);
    }
}
