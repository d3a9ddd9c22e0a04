package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A JList which supports drag-and-drop, with an insertion-point indicator.
 */
public class DropIndicatorList<E> extends TruncatedTipList<E> {

    /**
     * Create a list with the specified accessible name,
     * and start up a drag controller so that it is now draggable.
     */
    public DropIndicatorList(String accessibleName) {
        super(accessibleName);
        new DragController(new ListDragHandler(this));
    }

    /**
     * Handles a reorder event in the list, implemented
     * by subclasses. 
     *
     * @param oldIndex
     *        index of the item before the drop.
     * @param newIndex
     *        index where it was dropped.
     */
    public void onReorder(int oldIndex, int newIndex) {

    }

    // Returns the insertion point for an item dropped at the given position:
    // the index of the cell under it, or the next one if in the cell's lower half.
    int dropIndexAt(Point pt) {
        int index = locationToIndex(pt);
        int newIndex;
        Rectangle bounds = getCellBounds(index, index);
        newIndex = index;
        if (pt.y > bounds.y + bounds.height/2)
            newIndex++;
        return newIndex;
    }

    private Rectangle indicatorBounds(int index) {
        if (index < 0) return null;
        int maxIndex  = index;
        if (maxIndex == getModel().getSize()) maxIndex--;
        Rectangle bounds = getCellBounds(maxIndex, maxIndex);
        if (bounds == null) return null;
        int indicatorThickness = Math.max(1, (bounds.height + 4)/8);
        if (maxIndex != index) {
            bounds.y = bounds.y + bounds.height - indicatorThickness;
        }
        bounds.height = indicatorThickness;
        return bounds;
    }

    int markerIndex = -1;

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (markerIndex >= 0) {
            Rectangle bounds = indicatorBounds(markerIndex);
            if (bounds != null) {
                g.setColor(getForeground());
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }
        }
    }

}
