/*
 * A mutable record of one graph node, kept in public fields: the node, its span, weight, order,
 * anchors, edges, labels, rank and flags. Only attributes starts non-null, as an empty HashMap;
 * edges, links and the other references stay null until set. toString returns name, which may be
 * null.
 */
package unnamed;

import flgl.graph.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeInfo
{
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public Node node;
    public long offset;
    public long length;
    public long weight;
    public boolean visible;
    public long order;
    public RelativeFile startAnchor;
    public RelativeFile endAnchor;
    public boolean selected;
    public String label;
    public List<Edge2> edges;
    public String name;
    public String tag;
    public RelativeFile ports;
    public boolean locked;
    public boolean hidden;
    public int rank;
    public List<LabelPart> links;
    public Map<String, LabelPart> attributes;
    
    @Override
    public String toString() {
        return this.name;
    }
    
    public NodeInfo() {
        this.attributes = new HashMap<String, LabelPart>();
    }
}
