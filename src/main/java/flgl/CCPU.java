package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class CCPU {
  private Layout layout;

  static DataFlavor flavor;

  public CCPU (Layout layout) {
    this.layout = layout;
  }

  public void copySelected () {
    Node[] selectedNodes = layout.getSelectedNodes();
    Node[] copiedNodes = new Node[selectedNodes.length];

    // Copy all selected nodes, and link the originals to the copies temporarily:
    for (int i = 0; i < selectedNodes.length; i++) {
      Node node = selectedNodes[i].copyNode();
      selectedNodes[i].data = node;
      copiedNodes[i] = node;
    }

    // Count how many edges we have in the clipboard:
    int count = 0;
    for (Iterator<Edge> e = layout.getGraph().getEdges(); e.hasNext();) {
      Edge edge = e.next();
      if (layout.isSelected(edge.getTail()) && (layout.isSelected(edge.getHead()))) {
        count++;
      }
    }

    // Copy all selected edges, referencing the copied nodes:
    Edge[] copiedEdges = new Edge[count];
    count = 0;
    for (Iterator<Edge> e = layout.getGraph().getEdges(); e.hasNext();) {
      Edge edge = e.next();
      if (layout.isSelected(edge.getTail()) && (layout.isSelected(edge.getHead()))) {
        Edge n = edge.copyEdge((Node) edge.getTail().data, (Node) edge.getHead().data);
        copiedEdges[count++] = n;
      }
    }

    // Put data into clipboard:
    ClipboardPayload clipboardData = new ClipboardPayload();
    clipboardData.nodes = copiedNodes;
    clipboardData.edges = copiedEdges;

    ClipboardTransferable transferable = new ClipboardTransferable(clipboardData);
    try {
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, transferable);
    } catch (IllegalStateException e) {
      JOptionPane.showMessageDialog(null, strings[4], strings[0], JOptionPane.ERROR_MESSAGE);
    }
  }

  public boolean paste () {
    layout.unselectItems();
    Transferable t = null;
    try {
      t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
    } catch (IllegalStateException e) {
      JOptionPane.showMessageDialog(null, strings[3], strings[1], JOptionPane.ERROR_MESSAGE);
    }
    Object data = null;
    try {
      if (t != null) {
        data = t.getTransferData(flavor);
      }
      if (!(data instanceof ClipboardPayload)) {
        return false;
      }
    } catch (IOException|UnsupportedFlavorException e) {
      return false;
    }

    ClipboardPayload clipboardData = (ClipboardPayload) data;
    
    if (clipboardData.nodes == null || clipboardData.nodes.length == 0) {
      return false;
    }
    
    // Offset is 10 pixels to the right and down, adjusted by current scale value:
    double offset = 10 / layout.getScale(null);

    // Original to copy:
    for (int i = 0; i < clipboardData.nodes.length; i++) {
      Node node = clipboardData.nodes[i].copyNode();
      clipboardData.nodes[i].data = node;
      node.move(offset, offset);
      layout.addNode(node);
      layout.setNodeSelected(node, true);
      clipboardData.nodes[i].data = node;
    }
    
    if (clipboardData.edges == null || clipboardData.edges.length == 0) {
      return true;
    }

    for (int i = 0; i < clipboardData.edges.length; i++) {
      Edge edge = clipboardData.edges[i];
      Edge copiedEdge = edge.copyEdge((Node) edge.getTail().data, (Node) edge.getHead().data);
      copiedEdge.move(offset, offset);
      layout.addEdge(copiedEdge);
    }
    return true;
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[5];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    outer:
    while (true) {
      int key = 66;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        String value = decode(key, toChars(chunk));
        switch (phase) {
        case 0 : {
          decoded[count++] = value;
          if ((position += chunkLength) < length) {
            chunkLength = encoded.charAt(position);
            break;
          }
          strings = decoded;
          flavor = new DataFlavor(ClipboardPayload.class, strings[2]);
          break outer;
        }
        default : {
          decoded[count++] = value;
          if ((position += chunkLength) < length) {
            chunkLength = encoded.charAt(position);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunkLength = '+';
          position = -1;
          break;
        }
        }
        key = 90;
        position++;
        chunk = encoded.substring(position, position + chunkLength);
        phase = 0;
      }
    }
  }

  private static char[] toChars (String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x72;
    }
    return chars;
  }

  private static String decode (int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0 :
        mask = 37;
        break;
      case 1 :
        mask = 117;
        break;
      case 2 :
        mask = 105;
        break;
      case 3 :
        mask = 28;
        break;
      case 4 :
        mask = 122;
        break;
      case 5 :
        mask = 29;
        break;
      default :
        mask = 114;
        break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
