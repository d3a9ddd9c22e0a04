package flgl;

import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A graph as laid out on the screen: the graph, the nodes selected in it,
 * and the matrix that maps graph coordinates to screen coordinates.
 */
public class Layout {
  private final Graph graph = new Graph();
  private final Set<Node> selectedNodes = new LinkedHashSet<Node>();
  private Matrix44 transform = new Matrix44();

  public Graph getGraph() {
    return graph;
  }

  public void setTransform(Matrix44 transform) {
    this.transform = transform;
  }

  public void addNode(Node node) {
    graph.addNode(node);
  }

  public void addEdge(Edge edge) {
    graph.addEdge(edge);
  }

  /** Returns the selected nodes in the graph's order. */
  public Node[] getSelectedNodes() {
    List<Node> selected = new ArrayList<Node>();
    for(Iterator<Node> i = graph.getNodes(); i.hasNext();) {
      Node node = i.next();
      if(selectedNodes.contains(node))
        selected.add(node);
    }
    return selected.toArray(new Node[selected.size()]);
  }

  public boolean isSelected(Node node) {
    return selectedNodes.contains(node);
  }

  public void setNodeSelected(Node node, boolean selected) {
    if(selected)
      selectedNodes.add(node);
    else
      selectedNodes.remove(node);
  }

  public void unselectItems() {
    selectedNodes.clear();
  }

  /**
   * Returns how many screen pixels one graph unit takes at the given graph
   * position (null: the origin). The projection is parallel, so it is the
   * same everywhere.
   */
  public double getScale(DPoint3 at) {
    return transform.scaleX;
  }

  /**
   * Returns the graph position shown at screen position (x, y), stored into
   * result if that is not null.
   */
  public DPoint3 fromScreenPosition(int x, int y, DPoint3 result) {
    DPoint3 p = new DPoint3(x, y, 0);
    p.transform(transform.inverse());
    if(result==null)
      return p;
    result.move(p.x, p.y, p.z);
    return result;
  }
}
