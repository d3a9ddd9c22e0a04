package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Holds a component (a combo box of paths or patterns) so that its preferred width no longer
 * follows its content: a long entry would otherwise widen the whole dialog.
 */
public class ComponentWrapper extends JPanel {

   /** Widest preferred width, in average character widths. */
   private static final int MAX_COLUMNS = 30;

   private final Component component;

   public ComponentWrapper(Component component) {
      super(new BorderLayout());
      this.component = component;
      setOpaque(false);
      add(component, BorderLayout.CENTER);
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      int limit = MAX_COLUMNS * getFontMetrics(component.getFont()).charWidth('m');
      size.width = Math.min(size.width, Math.max(limit, component.getMinimumSize().width));
      return size;
   }
}
