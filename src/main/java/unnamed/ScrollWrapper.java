package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A scroll pane around a component; around a list it can be sized in rows.
 */
public class ScrollWrapper extends JScrollPane {

   private int minimumRows;

   public ScrollWrapper(Component view) {
      super(view);
   }

   /** A list shown with the given number of rows, and never less than minimumRows. */
   public ScrollWrapper(JList<?> list, int visibleRows, int minimumRows) {
      super(list);
      list.setVisibleRowCount(visibleRows);
      this.minimumRows = minimumRows;
   }

   @Override
   public Dimension getMinimumSize() {
      Dimension size = super.getMinimumSize();
      Component view = getViewport().getView();
      if (minimumRows > 0 && view instanceof JList) {
         JList<?> list = (JList<?>) view;
         int rowHeight = list.getFixedCellHeight() > 0 ? list.getFixedCellHeight()
               : list.getFontMetrics(list.getFont()).getHeight();
         size.height = Math.max(size.height, minimumRows * rowHeight + getInsets().top + getInsets().bottom);
      }
      return size;
   }
}
