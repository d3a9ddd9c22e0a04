package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse handler of an {@link EditorComponent}'s text: a click on a link opens it (through a
 * {@link PointClickHandler}); the hand cursor shows over links.
 */
class EditorHandler extends MouseAdapter
{
    final EditorComponent editor;
    private final ClickHandler links;

    EditorHandler(EditorComponent editor) {
        this.editor = editor;
        this.links = new PointClickHandler(this, editor);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1 || !links.accepts(e.getPoint())) {
            return;
        }
        String url = editor.linkAt(e.getPoint());
        if (url == null) {
            return;
        }
        if (e.getClickCount() == 1) {
            links.onSingleClick(url, e.getPoint());
        }
        else if (e.getClickCount() == 2) {
            links.onDoubleClick(url, e.getPoint());
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        e.getComponent().setCursor(editor.linkAt(e.getPoint()) != null
                ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
}
