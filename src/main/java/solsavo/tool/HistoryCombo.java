package solsavo.tool;

import javax.swing.JPanel;

/**
 * A labelled text combo box that keeps the last entries used; its combo box
 * is a WideHistoryCombo.
 */
public class HistoryCombo extends JPanel
{
}
