package unnamed;

/** Hears that an editor's view must be drawn again (after a change of its settings). */
interface RedrawListener2
{
    /** The colours or buffering may have changed; hasChanged: the colours did. */
    void onRedraw(boolean hasChanged);

    /** The text must be coloured and laid out again. */
    void onRefresh();
}
