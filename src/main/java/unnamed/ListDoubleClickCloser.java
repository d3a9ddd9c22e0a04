package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class ListDoubleClickCloser extends MouseAdapter {

  final JList list;
  final IconToggleButton stayUp;
  final Workbench workbench;

  ListDoubleClickCloser(Workbench workbench, JList list, IconToggleButton stayUp) {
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
      if(Workbench.access$12100(workbench, row) && !stayUp.isOn())
    	  workbench.listDialog.setVisible(false);
    }
  }
}
