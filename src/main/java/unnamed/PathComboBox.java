package unnamed;

/**
 * An editable text combo box (with paste and file drop) whose list keeps the
 * entries used last, newest first.
 */
public class PathComboBox extends PasteTextComboBox {
  private int maxItems = Integer.MAX_VALUE;

  public PathComboBox(boolean dropFlag, String name) {
     super(dropFlag, name);
  }

  /**
   * @param maxItems the number of entries the list keeps
   * @param visibleRows the number of rows the open list shows
   * @param items the first entries of the list
   */
  public PathComboBox(int maxItems, int visibleRows, boolean dropFlag, String[] items, String name) {
     super(dropFlag, name);
     this.maxItems = maxItems;
     this.setMaximumRowCount(visibleRows);
     for (String item : items) {
        this.addItem(item);
     }
  }

  public String getText() {
     return this.getEditorText();
  }

  public void setText(String text) {
     this.setSelectedItem(text);
  }

  public void clearText() {
     this.setText("");
  }

  /** Puts the text in the editor at the top of the list, once. */
  public void rememberCurrent() {
     String text = this.getText();
     if (text.isEmpty()) {
        return;
     }
     for (int i = this.getItemCount() - 1; i >= 0; i--) {
        if (text.equals(this.getItemAt(i))) {
           this.removeItemAt(i);
        }
     }
     this.insertItemAt(text, 0);
     while (this.getItemCount() > this.maxItems) {
        this.removeItemAt(this.getItemCount() - 1);
     }
     this.setSelectedIndex(0);
  }
}
