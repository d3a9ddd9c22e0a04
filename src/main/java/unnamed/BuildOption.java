package unnamed;

import javax.swing.JCheckBox;

/**
 * One option of the archive export (a bit of the archive's flags) with its label and the check
 * box that shows it.
 */
class BuildOption {
   final int flag;
   final String label;
   JCheckBox checkBox;

   BuildOption(int flag, String label) {
      this.flag = flag;
      this.label = label;
   }
}
