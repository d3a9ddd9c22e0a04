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
    public void onSelect(String expression, Point location) {
        watchPanel.setExpression(expression);
    }
    @Override
    public void onActivate(String expression, Point location) {
        watchPanel.setExpression(expression);
    }
}
