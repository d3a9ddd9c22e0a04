package unnamed;

/** A piece of text with the style code of each char (see {@link EditorComponent}). */
public class TextFragment
{
    final char[] chars;
    final char[] styles;
    final int length;

    public TextFragment(char[] chars, char[] styles, int length) {
        this.chars = chars;
        this.styles = styles;
        this.length = length;
    }
}
