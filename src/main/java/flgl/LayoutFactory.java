/*
 * Creates nodes, and edges from a tail, head and corner points.
 */
package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

public interface LayoutFactory
{
  public Node newNode();
  
  public Edge newEdge(Node tail, Node head, DPoint3[] corners);
}
