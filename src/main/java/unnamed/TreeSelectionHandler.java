/*
 * Accepts clicks at any location and puts the clicked expression into the held watch panel, with
 * single and double clicks behaving exactly the same.
 */
package unnamed;

import java.awt.Point;

class TreeSelectionHandler implements ClickHandler {
    final WatchPanel watchPanel;
    TreeSelectionHandler(WatchPanel panel) {
        this.watchPanel = panel;
    }
    @Override
    public boolean accepts(Point location) {
        return true;
    }
    @Override
    public void onSingleClick(String expression, Point location) {
        watchPanel.setExpression(expression);
    }
    @Override
    public void onDoubleClick(String expression, Point location) {
        watchPanel.setExpression(expression);
    }
}
