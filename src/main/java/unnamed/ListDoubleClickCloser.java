/*
 * On a double click, opens the list's selected entry through the workbench, then hides the list
 * dialog only when opening reports success and the stay-up toggle is off.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class ListDoubleClickCloser extends MouseAdapter {

  final JList list;
  final ToggleButton stayUp;
  final Workbench workbench;

  ListDoubleClickCloser(Workbench workbench, JList list, ToggleButton stayUp) {
    super();
    this.workbench = workbench;
    this.list = list;
    this.stayUp = stayUp;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2) {
      int row = list.getSelectedIndex();
      if(workbench.openListEntry(row) && !stayUp.isSelected())
    	  workbench.listDialog.setVisible(false);
    }
  }
}
