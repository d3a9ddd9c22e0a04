package unnamed;

import java.awt.Dimension;

/**
 * A panel that shares the height of a column with others in proportion to its weight.
 */
public interface WeightedComponent {
   /** Share of the extra height this component takes. */
   double getWeight();

   /** Largest share it takes when the others need less. */
   double getMaxWeight();

   /** Size that shows all of its content without scrolling. */
   Dimension getFullPreferredSize();
}
