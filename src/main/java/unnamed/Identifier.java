package unnamed;

/**
 * An enum constant that is known by a display label
 * (see {@link EnumSupport#findByLabel}).
 */
public interface Identifier
{
    String getLabel();
}
