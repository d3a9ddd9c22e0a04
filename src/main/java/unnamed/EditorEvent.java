package unnamed;

/**
 * An event of an editor component that its host passes on to the main
 * window (see {@link EditorCallbacks#onEvent}). Its users read nothing from
 * it yet.
 */
public class EditorEvent
{
}
