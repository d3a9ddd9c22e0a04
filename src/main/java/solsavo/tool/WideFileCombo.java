package solsavo.tool;

import java.awt.Dimension;

import unnamed.PathComboBox;

class WideFileCombo extends PathComboBox {

   final ComboFileChooser chooser;

   WideFileCombo(final ComboFileChooser chooser, final int columns, final int temperature, final boolean filling,
         final String[] format, final String colors) {
      super(columns, temperature, filling, format, colors);
      this.chooser = chooser;
   }

   @Override
   public Dimension getPreferredSize() {
      final Dimension size = super.getPreferredSize();
      size.width = getFontMetrics(getFont()).charWidth('X') * 30;
      return size;
   }
}
