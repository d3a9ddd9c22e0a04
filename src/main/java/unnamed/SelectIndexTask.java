package unnamed;

/**
 * Captures an index at construction and selects it in the panel's file list when run.
 */
class SelectIndexTask implements Runnable {
  final private FileChooserPanel2 panel;
  private int                     index;
  
  SelectIndexTask(FileChooserPanel2 _panel, int _index) {
    panel = _panel;
    index = _index;
  }
  
  public void run() {
    panel.fileList.setSelectedIndex(index);
  }
  
}
