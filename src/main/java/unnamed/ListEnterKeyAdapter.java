/*
 * On Enter, passes each selected non-directory file to the panel's notifyFileChosen, with the flag
 * true only when exactly one entry is selected; a directory is loaded only when it is the sole
 * selection, so several selected directories are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

/**
 * Opens the selected list entries when Enter is pressed.
 */
class ListEnterKeyAdapter extends KeyAdapter {
  final FileChooserPanel2 panel;

  ListEnterKeyAdapter(FileChooserPanel2 parent) {
    super();
    this.panel = parent;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() != KeyEvent.VK_ENTER)
      return;
    List<FileEntry> chosen = panel.fileList.getSelectedValuesList();
    if (chosen.size() == 0)
      return;
    for (FileEntry desc : chosen) {
      if (!FileEntry.getFile(desc).isDirectory()) {
        panel.notifyFileChosen(FileEntry.getFile(desc), chosen.size() == 1);
      }
    }

    if ((chosen.size() == 1) && FileEntry.getFile(chosen.get(0)).isDirectory())
      panel.loadDirectory(FileEntry.getFile(chosen.get(0)), false, false, true, true);
  }
}
