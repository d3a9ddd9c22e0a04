package unnamed;

import java.util.List;

/**
 * Supplies the items a drag starts with, e.g. the selected rows of a list
 * (see {@link DragSourceHandler}).
 */
@FunctionalInterface
public interface ListProvider<T>
{
    List<T> getItems();
}
