package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ListModel;

import solsavo.Colors;
import unnamed.ThemeManager;

import unnamed.TruncatedTipList;

/**
 * Truncated tip list that displays the elements of a string list view.
 */
class ElementList extends TruncatedTipList<StringListView.LMElement>
{

//----------------------------------------------------------------------------
// Fields (non-static)
//----------------------------------------------------------------------------

/** The view that contains instances of this class. */
final StringListView view;

//----------------------------------------------------------------------------
// Constructors
//----------------------------------------------------------------------------

/**
 * Create a truncated tip string list to display values in a list model.
 * @param  view string view that includes and owns this list
 * @param  model the model used for configuring the list.
 * @param  accessibleName accessible name passed to the list.
 */
ElementList(StringListView view, ListModel model, String accessibleName)
{
    super(model, accessibleName);
    this.view = view;
}

//----------------------------------------------------------------------------
// Methods
//----------------------------------------------------------------------------

/**
 * Get the minimum size that the list should be.
 * @return the minimum size the component should be.
 */
@Override
public Dimension getMinimumSize()
{
    return new Dimension(0, 0);
}

/**
 * Get the preferred size that the list should have.
 * @return the preferred size of the component.
 */
@Override
public Dimension getPreferredScrollableViewportSize()
{
    if (getModel().getSize() == 0)
    {
        return new Dimension(10, 10);
    }
    return getPreferredSize();
}

/**
 * Called when the theme changes to update UI objects.
 */
@Override
public void updateUI()
{
    super.updateUI();
    // The JList constructor calls updateUI before view is assigned.
    if (view != null)
        setBorder(view.createFixedBorder(3));
}

/**
 * Get the background color of list.
 */
@Override
public Color getBackground()
{
    return ThemeManager.getInstance().getColor(Colors.BG);
}

/**
 * Get the foreground color of list.
 */
@Override
public Color getForeground()
{
    return ThemeManager.getInstance().getColor(Colors.FG);
}

}
