/*
 * Path combo box that registers itself with its owning InputDialog for key events, and again after
 * each UI update.
 */
package unnamed;

class ThemedPanel extends PathComboBox {
   final InputDialog owner;

   ThemedPanel(InputDialog panelOwner, boolean dropFlag, String name) {
      super(dropFlag, name);
      this.owner = panelOwner;
      panelOwner.attachKeyListener(this);
   }

   @Override
   public void updateUI() {
      super.updateUI();
      if (this.owner != null) // null while super() runs
         this.owner.attachKeyListener(this);
   }
}
