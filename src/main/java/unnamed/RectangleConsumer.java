/*
 * Callback that receives a single Rectangle.
 */
package unnamed;

import java.awt.Rectangle;

interface RectangleConsumer {
  void accept(Rectangle rectangle);
  
}
