/*
 * Pairs a list of items with a Position, either a copy of one given position or the combination of
 * two, and exposes both only through static accessors that take the holder.
 */
package unnamed;

import java.util.List;

public class ValueListHolder {
  private Position resolver;
  private List<?> items;

  public ValueListHolder(List<?> items, Position resolver) {
    this.items = items;
    this.resolver = resolver.copy();
  }

  public ValueListHolder(List<?> items, Position resolver1, Position resolver2) {
    this.items = items;
    this.resolver = Position.combine(resolver1, resolver2);
  }

  static Position getResolver(ValueListHolder containers) {
    return containers.resolver;
  }

  static List getItems(ValueListHolder containers) {
    return containers.items;
  }
}
