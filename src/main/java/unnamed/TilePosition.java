/*
 * Mutable row, column and level triple that is accessed through static setters and getters; each
 * setter returns the value it stored.
 */
package unnamed;

class TilePosition
{
    private int row;
    private int column;
    private int level;
    
    private TilePosition() {
        super();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof TilePosition)) {
            return false;
        }
        final TilePosition t = (TilePosition)o;
        return this.row == t.row && this.column == t.column;
    }
    
    @Override
    public int hashCode() {
        return this.row * 4 + this.column;
    }
    
    static int getRow(final TilePosition position) {
        return position.row;
    }
    
    static int getLevel(final TilePosition position) {
        return position.level;
    }
    
    static int getColumn(final TilePosition position) {
        return position.column;
    }
    
    TilePosition(final AccessMarker tag) {
        this();
    }
    
    static int setRow(final TilePosition position, final int v) {
        position.row = v;
        return v;
    }
    
    static int setColumn(final TilePosition position, final int v) {
        position.column = v;
        return v;
    }
    
    static int setLevel(final TilePosition position, final int v) {
        position.level = v;
        return v;
    }
}
