package unnamed;

import java.awt.Container;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

/**
 * A table for lists of entries and options: it fills the height of its scroll pane (so the
 * empty part still takes clicks and drops) and ends an edit when it loses the focus.
 */
public class OptionTable extends JTable {

   public OptionTable(TableModel model) {
      super(model);
      putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      setFillsViewportHeight(true);
   }

   @Override
   public boolean getScrollableTracksViewportWidth() {
      Container parent = getParent();
      // as wide as the view, unless the columns need more room
      return parent instanceof JViewport && getPreferredSize().width < parent.getWidth();
   }
}
