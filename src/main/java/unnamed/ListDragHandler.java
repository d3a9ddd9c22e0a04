package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The list side of a reorder drag in a DropIndicatorList: shows the insertion mark and hands
 * the move to the list's onReorder.
 */
class ListDragHandler implements DragController.Handler {
   private final DropIndicatorList<?> list;

   ListDragHandler(DropIndicatorList<?> list) {
      this.list = list;
   }

   @Override
   public JComponent getComponent() {
      return list;
   }

   @Override
   public int indexAt(Point p) {
      int index = list.locationToIndex(p);
      Rectangle bounds = index < 0 ? null : list.getCellBounds(index, index);
      return bounds != null && bounds.contains(p) ? index : -1;
   }

   @Override
   public int dropIndexAt(Point p) {
      return list.getModel().getSize() == 0 ? -1 : list.dropIndexAt(p);
   }

   @Override
   public void showDropIndex(int index) {
      list.markerIndex = index;
      list.repaint();
   }

   @Override
   public void moveItem(int from, int to) {
      // the index the item gets once it is taken out of its old place
      int newIndex = to > from ? to - 1 : to;
      list.onReorder(from, newIndex);
      list.setSelectedIndex(newIndex);
   }
}
