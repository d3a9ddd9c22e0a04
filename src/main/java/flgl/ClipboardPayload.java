package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

/**
 * The nodes, and the edges between them, that CCPU puts on the clipboard.
 */
class ClipboardPayload {
  Node[] nodes;
  Edge[] edges;
}
