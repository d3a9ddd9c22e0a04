package solsavo.tool;

import javax.swing.JPanel;

/**
 * A file path combo box (keeping the last paths used, accepting dropped files)
 * with a button that opens a file chooser; its combo box is a WideFileCombo.
 */
public class ComboFileChooser extends JPanel
{
}
