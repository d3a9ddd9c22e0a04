package flgl.graph;

import flgl.util.DPoint3;

/**
 * A directed edge of a graph from its tail node to its head node, drawn
 * through its corner (bend) points.
 */
public class Edge {
  private final Node tail;
  private final Node head;
  private final DPoint3[] corners;

  public Edge(Node tail, Node head, DPoint3[] corners) {
    this.tail = tail;
    this.head = head;
    this.corners = corners==null ? new DPoint3[0] : corners;
  }

  public Node getTail() {
    return tail;
  }

  public Node getHead() {
    return head;
  }

  /** Returns a copy of this edge between the given nodes, corners copied. */
  public Edge copyEdge(Node tail, Node head) {
    DPoint3[] copied = new DPoint3[corners.length];
    for(int i=0;i<corners.length;i++)
      copied[i] = new DPoint3(corners[i]);
    return new Edge(tail, head, copied);
  }

  /** Moves the corner points by dx, dy. */
  public void move(double dx, double dy) {
    for(DPoint3 corner : corners)
      corner.move(corner.x+dx, corner.y+dy, corner.z);
  }
}
