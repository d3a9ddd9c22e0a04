package flgl.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The nodes and edges of a graph. A node's index is its place in the list
 * of nodes.
 */
public class Graph {
  private final List<Node> nodes = new ArrayList<Node>();
  private final List<Edge> edges = new ArrayList<Edge>();

  public void addNode(Node node) {
    node.setIndex(nodes.size());
    nodes.add(node);
  }

  /** Adds an edge and records its head as a child of its tail. */
  public void addEdge(Edge edge) {
    edges.add(edge);
    if(edge.getHead().getIndex()>=0)
      edge.getTail().setChild(edge.getHead().getIndex());
  }

  public Iterator<Node> getNodes() {
    return nodes.iterator();
  }

  public Iterator<Edge> getEdges() {
    return edges.iterator();
  }
}
