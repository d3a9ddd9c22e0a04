package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * An interface that can provide information about the size of its text
 * content.
 */
public interface ComponentMetrics
{
    public String getText();

    public FontMetrics getFontMetrics();

    public Rectangle getTextBounds();
}
