package flgl.graph;

/**
 * How a graph is drawn: in full detail, or as outlines only (labels left out).
 */
public enum DrawingMode {
  DETAILED,
  OUTLINE
}
