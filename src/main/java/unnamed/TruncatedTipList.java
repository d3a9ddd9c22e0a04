package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A JList which doesn't show tooltips when the value renders its full text;
 * in other words, shows tooltips only when values are truncated and cut off.
 */
public class TruncatedTipList<E> extends JList<E> {

    public TruncatedTipList(ListModel<E> dataModel, String accessibleName) {
        super(dataModel);
        getAccessibleContext().setAccessibleName(accessibleName);
    }

    public TruncatedTipList(String accessibleName) {
        getAccessibleContext().setAccessibleName(accessibleName);
    }

    public String getToolTipText(MouseEvent e) {
        int iCell = locationToIndex(e.getPoint());
        if (iCell < 0) return null;
        
        int yEvent = e.getPoint().y;
        Rectangle bounds = getCellBounds(iCell, iCell);
        if (yEvent < bounds.y || 
            yEvent > bounds.y + bounds.height) return null;

        E value = getModel().getElementAt(iCell);
        Component comp = getCellRenderer().getListCellRendererComponent(
                this, value, iCell, false, false);
        Rectangle visibleBounds = getVisibleRect();
        FontMetrics metrics;
        int        extraLeftPad = 0;
        String     text;

        if (comp instanceof JLabel) {
            // Without a font nothing can be measured
            Font font = comp.getFont();
            if (font == null) return null;
            metrics = comp.getFontMetrics(font);
            JLabel label = (JLabel) comp;

            // An icon in the label also takes up space
            Icon icon = label.getIcon();
            if (icon != null)
                extraLeftPad += 
                        (icon.getIconWidth() + label.getIconTextGap());

            // We can just use the label's preferred width from here on.
            bounds.width = comp.getPreferredSize().width;
            text = label.getText();
        }
        else if (comp instanceof ComponentMetrics) {
            ComponentMetrics nameRenderer = (ComponentMetrics) comp;
            metrics = nameRenderer.getFontMetrics();
            if (metrics == null) return null;
            // The renderer's text bounds are relative to the cell
            Rectangle textBounds = nameRenderer.getTextBounds();
            textBounds.x += bounds.x;
            textBounds.y += bounds.y;
            bounds = textBounds;
            text = nameRenderer.getText();
        }
        else {
            // Don't try to show tips for unknown renderers.
            return null;
        }
        
        int ichar = metrics.charWidth('i');

        // Renderers have padding on the left side
        bounds.x += extraLeftPad + ichar/4;
        bounds.width -= extraLeftPad + ichar/4;

        // And right sides too so that we don't show tips
        // if there's just a little extra space.
        bounds.width -= ichar/4;

        // And top/bottom, but in this case we don't want to enlarge the bounds
        bounds.y += metrics.getHeight()/6;
        bounds.height -= 2 * (metrics.getHeight()/6);

        // Show a tip if the preferred size is bigger than the visible size.
        if (bounds.width > 0 && !visibleBounds.contains(bounds))
            return text;
        else
            return null;
    }

    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        ensureIndexIsVisible(index);
    }

    public void updateUI() {
        super.updateUI();
        ComboUtil.updateListUI(this);
    }

}
