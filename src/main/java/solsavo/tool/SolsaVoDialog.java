package solsavo.tool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The application's dialog window: a JDialog that can pack twice (for content whose height
 * depends on its width) and be placed beside a component or a screen rectangle.
 */
public class SolsaVoDialog extends JDialog {

   /** Where a dialog goes relative to its anchor. */
   public enum Location {
      RIGHT
   }

   private boolean doublePack;

   public SolsaVoDialog(final Window owner) {
      super(owner);
   }

   public SolsaVoDialog(final Window owner, final boolean modal) {
      super(owner, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
   }

   public SolsaVoDialog(final Window owner, final String title, final boolean modal, final GraphicsConfiguration configuration) {
      super(owner, title, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS, configuration);
   }

   public static SolsaVoDialog createDialog(final Component parent, final boolean modal) {
      return new SolsaVoDialog(windowOf(parent), modal);
   }

   public static SolsaVoDialog createDialog(final Component parent, final GraphicsConfiguration configuration, final boolean modal) {
      return new SolsaVoDialog(windowOf(parent), null, modal, configuration);
   }

   private static Window windowOf(final Component component) {
      if (component == null || component instanceof Window) {
         return (Window) component;
      }
      return SwingUtilities.getWindowAncestor(component);
   }

   /** When set, pack() lays out twice so wrapped text gets the height for its final width. */
   public void setDoublePack(final boolean doublePack) {
      this.doublePack = doublePack;
   }

   @Override
   public void pack() {
      super.pack();
      if (doublePack) {
         getContentPane().invalidate();
         super.pack();
      }
   }

   /** Centers the dialog on a rectangle in screen coordinates. */
   public void setLocationRelativeTo(final Rectangle bounds) {
      setLocationRelativeTo(bounds, null);
   }

   /** Places the dialog at the given side of a component; null places it as JDialog does. */
   public void setLocationRelativeTo(final Component anchor, final Location location) {
      if (anchor == null || location == null || !anchor.isShowing()) {
         super.setLocationRelativeTo(anchor);
         return;
      }
      final Rectangle bounds = anchor.getBounds();
      bounds.setLocation(anchor.getLocationOnScreen());
      setLocationRelativeTo(bounds, location);
   }

   /** Places the dialog at the given side of a screen rectangle, or centered on it for null. */
   public void setLocationRelativeTo(final Rectangle bounds, final Location location) {
      int x;
      int y;
      if (location == Location.RIGHT) {
         x = bounds.x + bounds.width;
         y = bounds.y;
      } else {
         x = bounds.x + (bounds.width - getWidth()) / 2;
         y = bounds.y + (bounds.height - getHeight()) / 2;
      }
      // keep the dialog on the screen that holds it
      final GraphicsConfiguration configuration = getGraphicsConfiguration();
      if (configuration != null) {
         final Rectangle screen = configuration.getBounds();
         final Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
         final int right = screen.x + screen.width - insets.right;
         final int bottom = screen.y + screen.height - insets.bottom;
         x = Math.max(screen.x + insets.left, Math.min(x, right - getWidth()));
         y = Math.max(screen.y + insets.top, Math.min(y, bottom - getHeight()));
      }
      setLocation(x, y);
   }
}
