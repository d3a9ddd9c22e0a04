/*
 * Gives a constant a string ID and an integer index, which EnumSupport looks up and turns into
 * masks.
 */
package unnamed;

public interface Identifiable
{
    String getID();
    
    int getIndex();
}
