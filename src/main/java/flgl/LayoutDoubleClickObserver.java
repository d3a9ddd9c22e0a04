package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

/**
 * Interface for observers of double-click events in the layout.
 */
public interface LayoutDoubleClickObserver
{
  /**
   * Called when an edge is double-clicked.
   * @param edge the clicked edge.
   */
  public void edgeDoubleClicked(Edge edge);

  /**
   * Called when a node is double-clicked.
   * @param node the clicked node.
   */
  public void nodeDoubleClicked(Node node);
}
