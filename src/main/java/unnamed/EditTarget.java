package unnamed;

/**
 * A panel whose text view the edit commands act on (an output or editor panel). Commands it
 * doesn't handle itself go to its view.
 */
public interface EditTarget
{
    String getTitle();

    /** The panel's text view. */
    Config getEditorModel();

    void requestFocus();

    default void selectAll() {
        getEditorModel().selectAllText();
    }

    default void copySelection() {
        getEditorModel().copySelectedText();
    }

    default void cutSelection() {
        getEditorModel().cutSelectedText();
    }

    /** Empties the view. */
    default void clear() {
        getEditorModel().clearContent();
    }

    /** Ends the process whose output the view shows. */
    default void stop() {
        getEditorModel().stopProcess();
    }

    /** Shows all output that waits. */
    default void flush() {
        getEditorModel().commitPending();
        getEditorModel().refreshView();
    }
}
