package unnamed;

/** What a language mode hands to the editor for its own support (the Java mode's). */
public interface ThemeHandle
{
}
