/*
 * Read-only record handed to LayoutPositionListener: whether the mouse is in the window, its
 * position, and the selected node and edge.
 */
package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

public class LayoutPositionEvent {
  private boolean mouseInWindow;

  private DPoint3 mousePosition;

  private Node selectedNode;

  private Edge selectedEdge;

  /**
   * Stores each reference as passed, with no copying or null checks.
   */
  public LayoutPositionEvent(boolean mouseInWindow,DPoint3 mousePosition,Node selectedNode,Edge selectedEdge) {
    this.mouseInWindow = mouseInWindow;
    this.mousePosition = mousePosition;
    this.selectedNode = selectedNode;
    this.selectedEdge = selectedEdge;
  }

  public DPoint3 getMousePosition() {
    return mousePosition;
  }

  public Edge getSelectedEdge() {
    return selectedEdge;
  }

  public Node getSelectedNode() {
    return selectedNode;
  }

  public boolean isMouseInWindow() {
    return mouseInWindow;
  }
}
