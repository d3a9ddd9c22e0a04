/*
 * Hosts a FileChooser in a dialog that sizes and places itself on each show, relative to its
 * owner, the screen centre or a given rectangle. The chooser's flags decide whether pack runs or a
 * stored size is restored, and each show after the first rescans the chooser's current directory.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Window;

import solsavo.tool.SolsaVoDialog;

class FileChooserDialog extends SolsaVoDialog implements RectangleConsumer {
  private boolean firstShow = true;
  final FileChooser chooser;

  FileChooserDialog(FileChooser fileChooser, Window owner, String title, boolean modal, Rectangle bounds) {
     super(owner, title, modal, bounds == null ? null : ComboUtil.screenFor(bounds));
     this.chooser = fileChooser;
  }

  @Override
  public void pack() {
     // When packing is not allowed, the chooser's stored size is applied instead of the preferred
     // size.
     if (this.chooser.packAllowed) {
        super.pack();
     } else {
        this.chooser.restoreSize();
     }

  }

  @Override
  public void setVisible(boolean visible) {
     if (visible && !this.firstShow) {
        this.chooser.rescanCurrentDirectory();
     }

     if (visible) {
        if (!this.isVisible()) {
           this.pack();
        }

        // Passing null as the reference centres the dialog on the screen.
        this.setLocationRelativeTo(this.chooser.centerOnScreen ? null : this.getOwner(), this.chooser.placement);
     }

     // Cleared on every call, including hides, so any later show rescans.
     this.firstShow = false;
     super.setVisible(visible);
  }

  @Override
  public void accept(Rectangle bounds) {
     if (!this.firstShow) {
        this.chooser.rescanCurrentDirectory();
     }

     if (!this.isVisible()) {
        this.pack();
     }

     if (bounds != null) {
        this.setLocationRelativeTo(bounds, this.chooser.placement);
     } else {
        this.setLocationRelativeTo(this.chooser.centerOnScreen ? null : this.getOwner(), this.chooser.placement);
     }

     this.firstShow = false;
     super.setVisible(true);
  }
}
