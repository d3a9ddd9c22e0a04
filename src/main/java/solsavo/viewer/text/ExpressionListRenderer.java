package solsavo.viewer.text;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import solsavo.Colors;
import unnamed.ThemeManager;
import solsavo.viewer.IndexItem;

import unnamed.ComponentMetrics;
import unnamed.LabelPanel;

/**
 * This ListCellRenderer displays the index item expressions of an element
 * followed by the element text, for lists whose model is of type LM.
 */
class ExpressionListRenderer extends JComponent implements ListCellRenderer<StringListView.LMElement>, ComponentMetrics
{

//----------------------------------------------------------------------------
// Fields (non-static)
//----------------------------------------------------------------------------

/**
 * Label that is only updated when the theme changes.
 */
private JLabel placeholderLabel = new JLabel();

/**
 * Labels that hold model index item expressions when last list cell
 * rendered is in a list that is of type LM.
 */
private JLabel[] modelLabels = new JLabel[0];

/**
 * Separators between model labels when last list cell
 * rendered is in a list that is of type LM.
 */
private JLabel[] modelSeparators = new JLabel[0];

/**
 * Labels that display element index item expressions when last list cell
 * rendered is in a list that is of type LM.
 */
private JLabel[] elementLabels = new JLabel[0];

/**
 * Separators between element labels when last list cell
 * rendered is in a list that is of type LM.
 */
private JLabel[] elementSeparators = new JLabel[0];

/**
 * Panel that displays the element labels and separators when last list cell
 * rendered is in a list that is of type LM.
 */
private JComponent modelPanel = new LabelPanel(this);

/**
 * Text label that displays the element text.
 */
private JLabel textLabel;

/**
 * Mark displayed between the element labels and the text label.
 */
private StringListView.MarkDisplay mark;

//----------------------------------------------------------------------------
// Constructors
//----------------------------------------------------------------------------

/**
 * Create a renderer for list cells of LM lists.
 */
ExpressionListRenderer()
{
    modelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    textLabel = new JLabel();

    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    mark = new StringListView.MarkDisplay();
    add(modelPanel);
    add(mark);
    add(textLabel);
}

//----------------------------------------------------------------------------
// Methods
//----------------------------------------------------------------------------

/**
 * Get the component that displays the model and element pair in the
 * list cells of the potential LM list.
 * @param  list the list to be rendered.
 * @param  element the list cell element to be rendered.
 * @param  index the index of the cell being rendered.
 * @param  selected states whether or not the element has been selected.
 * @param  hasFocus states whether or not the element has received
 *         keyboard focus.
 * @return a component whose configuration can be used to render the cell.
 */
@Override
public Component getListCellRendererComponent(
    JList<? extends StringListView.LMElement> list, StringListView.LMElement element, int index, boolean selected,
    boolean hasFocus
)
{
    ListModel model = list.getModel();
    if (model instanceof StringListView.LM)
    {
        StringListView.LM lm = (StringListView.LM) model;

        //--------------------------------------------------------------------
        // Check if component needs to be recreated because the potential
        // element label count changed.
        //--------------------------------------------------------------------

        // Number of labels depends on model size
        int modelSize = lm.indexItems == null ? 0 : lm.indexItems.size();
        int modelSeparatorSize = Math.max(0, modelSize - 1);

        // Check if model component labels need to be recreated or just updated
        if (modelSize != modelLabels.length)
        {
            modelLabels = new JLabel[modelSize];
            for (int i = 0; i < modelSize; i++)
            {
                modelLabels[i] = new JLabel();
            }

            // Update model separators array
            modelSeparators = new JLabel[modelSeparatorSize];
            for (int i = 0; i < modelSeparatorSize; i++)
            {
                modelSeparators[i] = new JLabel();
                modelSeparators[i].setText(",");
            }

            modelPanel.removeAll();

            // Number of labels depends on number of potential elements
            elementLabels = new JLabel[modelSize];
            for (int i = 0; i < modelSize; i++)
            {
                elementLabels[i] = new JLabel();
            }

            // Update element separators array
            elementSeparators = new JLabel[modelSeparatorSize];
            for (int i = 0; i < modelSeparatorSize; i++)
            {
                elementSeparators[i] = new JLabel();
                elementSeparators[i].setText(",");
            }

            // Attach the labels and separators to the panel
            for (int i = 0; i < modelSize; i++)
            {
                modelPanel.add(elementLabels[i]);
                if (i < modelSize - 1)
                {
                    modelPanel.add(elementSeparators[i]);
                }
            }
        }

        //--------------------------------------------------------------------
        // Update the model labels.
        //--------------------------------------------------------------------

        // Set the model text
        for (int i = 0; i < modelSize; i++)
        {
            modelLabels[i].setText(lm.indexItems.get(i).getExpression());
        }

        //--------------------------------------------------------------------
        // Add the labels for the element text.
        //--------------------------------------------------------------------

        // Update the potential element labels
        int elementSize = element.indexItems == null ? 0 : element.indexItems.size();
        mark.modelEmpty = (modelSize ==0);
        mark.hasElements = (elementSize > 0);
        for (int j =0; j < elementSize; j++)
        {
            IndexItem item = element.indexItems.get(j);
            elementLabels[j].setText(item.getExpression());
            elementLabels[j].setVisible(true);
            elementLabels[j].setForeground(item.isPrevious() ? ThemeManager.getInstance().getColor(Colors.FG_SUBDUED) : ThemeManager.getInstance().getColor(Colors.FG));

            // Update separator
            if (j > 0)
            {
                elementSeparators[j-1].setVisible(true);
            }
        }
        for (int j =elementSize; j < modelSize; j++)
        {
            elementLabels[j].setVisible(false);

            // Update separator
            if (j > 0)
            {
                elementSeparators[j-1].setVisible(false);
            }
        }

        // Update the text label
        textLabel.setOpaque(selected);
        textLabel.setBackground(selected ? ThemeManager.getInstance().getColor(Colors.SELECT_BG) : ThemeManager.getInstance().getColor(Colors.BG));
        textLabel.setForeground(element.error ? ThemeManager.getInstance().getColor(Colors.BG_RED) : ThemeManager.getInstance().getColor(Colors.FG));
        textLabel.setText(element.text);
    }

    return this;
}

/**
 * Get the text that is used to represent this component as a string.
 * @return the text equivalent of this component.
 */
@Override
public String getText()
{
    return textLabel.getText();
}

/**
 * Get the current FontMetrics for the font used
 * for rendering this component.
 * @return FontMetrics for this component or null if indeterminant.
 */
@Override
public FontMetrics getFontMetrics()
{
    Font font = textLabel.getFont();

    return font == null ? null : textLabel.getFontMetrics(font);
}

/**
 * Get the rectangle at the text label's location with its preferred size.
 * @return the rectangle containing the rendered text string.
 */
@Override
public Rectangle getTextBounds()
{
    return new Rectangle(textLabel.getLocation(), textLabel.getPreferredSize());
}

/**
 * Called when the theme changes to update UI objects.
 */
@Override
public void updateUI()
{
    if (placeholderLabel != null)
    {
        placeholderLabel.updateUI();
    }
    for (JLabel label : modelLabels)
    {
        label.updateUI();
    }
    for (JLabel label : modelSeparators)
    {
        label.updateUI();
    }
    super.updateUI();
}

}
