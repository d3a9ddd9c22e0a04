package flgl.graph;

/**
 * The properties of nodes that have none of their own: default labels and
 * antialiased text shown, every action allowed.
 */
public class NodeGlobalProperties implements Node.GlobalProperties {
  @Override
  public boolean useDefaultLabel() {
    return true;
  }

  @Override
  public boolean useAntialiasedText() {
    return true;
  }

  @Override
  public int getAllowedActions() {
    return Node.ALL;
  }
}
