/*
 * Reads and sets a selected integer index, and adds further indices.
 */
package unnamed;

public interface IndexSelection {
  int getSelectedIndex();
  
  void setSelectedIndex(int n);
  
  void addIndex(int n);
  
}
