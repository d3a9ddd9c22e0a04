package solsavo.viewer.text;

import java.awt.Color;

import solsavo.Colors;
import unnamed.ThemeManager;

import unnamed.LabeledTextArea;

/**
 * Text area for a file viewer.
 */
class ViewerTextArea extends LabeledTextArea
{

//----------------------------------------------------------------------------
// Fields (non-static)
//----------------------------------------------------------------------------

/** The TextAreaView view that includes and owns this text area. */
final TextAreaView view;

//----------------------------------------------------------------------------
// Constructors
//----------------------------------------------------------------------------

/**
 * Create a text area for a text area view.
 * @param  view the text area view that includes and owns this text area.
 * @param  text the text passed to the text area.
 */
ViewerTextArea(TextAreaView view, String text)
{
    super(text);
    this.view = view;
}

//----------------------------------------------------------------------------
// Methods
//----------------------------------------------------------------------------

/**
 * Get whether the component fills its own background.
 * @return true if the viewer is not transparent.
 */
@Override
public boolean isOpaque()
{
    return !view.isViewerTransparent();
}

/**
 * Called when the theme changes to update UI objects.
 */
@Override
public void updateUI()
{
    super.updateUI();
    // The JTextArea constructor calls updateUI before view is assigned.
    if (view != null)
        setBorder(view.createBorder(4));
}

/**
 * Get the background color of the text area.
 */
@Override
public Color getBackground()
{
    return ThemeManager.getInstance().getColor(Colors.BG);
}

/**
 * Get the foreground color of the text area.
 */
@Override
public Color getForeground()
{
    return ThemeManager.getInstance().getColor(Colors.FG);
}

}
