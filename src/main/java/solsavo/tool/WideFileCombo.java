/*
 * Path combo box with a fixed preferred width of thirty 'X' characters in its current font; the
 * height still comes from the superclass, and the file chooser passed in is kept.
 */
package solsavo.tool;

import java.awt.Dimension;

import unnamed.PathComboBox;

class WideFileCombo extends PathComboBox {

   final ComboFileChooser chooser;

   WideFileCombo(final ComboFileChooser chooser, final int maxItems, final int visibleRows, final boolean dropFlag,
         final String[] items, final String name) {
      super(maxItems, visibleRows, dropFlag, items, name);
      this.chooser = chooser;
   }

   @Override
   public Dimension getPreferredSize() {
      final Dimension size = super.getPreferredSize();
      // For example, if 'X' is 7 pixels wide, the width is 210 whatever the items are.
      size.width = getFontMetrics(getFont()).charWidth('X') * 30;
      return size;
   }
}
