/*
 * Click handler that accepts every location. A single or a double click alike opens the clicked
 * URL through EditorComponent.openLink with the handler's editor and the flag true, and the
 * location is not consulted.
 */
package unnamed;

import java.awt.Point;

class PointClickHandler implements ClickHandler
{
    final EditorComponent editor;
    final EditorHandler handler;
    
    PointClickHandler(final EditorHandler eh, final EditorComponent ec) {
        this.handler = eh;
        this.editor = ec;
    }
    
    @Override
    public boolean accepts(final Point location) {
        return true;
    }
    
    @Override
    public void onSingleClick(final String url, final Point location) {
        EditorComponent.openLink(this.handler.editor, url, true);
    }
    
    @Override
    public void onDoubleClick(final String url, final Point location) {
        EditorComponent.openLink(this.handler.editor, url, true);
    }
}
