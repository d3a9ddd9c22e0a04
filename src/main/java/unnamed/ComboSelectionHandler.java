package unnamed;

import java.awt.Point;

import javax.swing.JTextField;

/**
 * A ClickHandler for a PasteTextComboBox that inserts text into its editor
 * component and selects an item into the combo box.
 */
class ComboSelectionHandler
implements ClickHandler
{
    final PasteTextComboBox owner;

    ComboSelectionHandler(PasteTextComboBox target)
    {
        owner = target;
    }

    @Override
    public boolean accepts(Point location)
    {
        return true;
    }

    @Override
    public void onSingleClick(String text, Point location)
    {
        JTextField textField =
            (JTextField) owner.getEditor().getEditorComponent();
        textField.replaceSelection(text);
    }

    @Override
    public void onDoubleClick(String item, Point location)
    {
        owner.getEditor().setItem(item);
        owner.setSelectedItem(item);
    }
}
