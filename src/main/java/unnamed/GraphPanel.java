package unnamed;

import flgl.Layout;
import flgl.graph.DrawingMode;
import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.graph.NodeGlobalProperties;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * A class diagram: LabelNodes (one per class) laid out on a flgl Layout.
 * Class files dropped on the panel become nodes at the drop position.
 */
class GraphPanel extends JPanel {

	/** A node fill colour in the light and in the dark (inverted) theme. */
	static final class NodeColor {
		private final Color light;
		private final Color dark;

		NodeColor(int light, int dark) {
			this.light = new Color(light);
			this.dark = new Color(dark);
		}

		Color getColor(DrawingMode mode) {
			return themeFor(mode).isInverted() ? dark : light;
		}
	}

	/**
	 * Node backgrounds, by LabelNode's colour index: class, interface, a class
	 * the class filters match, one they don't, and the selected class and
	 * interface.
	 */
	static final NodeColor[] nodeColors = { new NodeColor(0xFFFFE0, 0x40402A), new NodeColor(0xE0F0FF, 0x2A3A4A),
			new NodeColor(0xE0FFE0, 0x2A4A2A), new NodeColor(0xF0F0F0, 0x383838), new NodeColor(0xFFD8A0, 0x5A4020),
			new NodeColor(0xC8E0FF, 0x20405A) };

	/** Font styles of an emphasised label, by line: the first line bold. */
	static final int[] emphasisFont = { Font.BOLD };

	/** Hatchings laid over the nodes of rank 1 to 4, denser for a higher rank. */
	static final TexturePaint rankOnePaint = hatching(8);
	static final TexturePaint rankTwoPaint = hatching(6);
	static final TexturePaint rankThreePaint = hatching(4);
	static final TexturePaint rankFourPaint = hatching(3);

	/** Outline drawings (for print and export) use the plain light theme. */
	private static final ThemeManager outlineTheme = new ThemeManager();

	final Node.GlobalProperties graphModel = new NodeGlobalProperties();
	final Layout layout = new Layout();
	/** The directory node files are stored relative to. */
	File baseDirectory;
	/** 0x10: bold labels; 0x40: thick outlines. */
	int displayFlags;
	/** Where dropped files go, in graph coordinates, while a drop is handled; else null. */
	DPoint3 dropTarget;

	private final Matrix44 transform = new Matrix44();

	GraphPanel(File baseDirectory) {
		this.baseDirectory = baseDirectory;
		setBackground(Color.WHITE);
		layout.setTransform(transform);
		new DropTarget(this, new FileDropListener(this));
	}

	static ThemeManager themeFor(DrawingMode mode) {
		return mode == DrawingMode.OUTLINE ? outlineTheme : ThemeManager.getInstance();
	}

	private static TexturePaint hatching(int step) {
		BufferedImage tile = new BufferedImage(step, step, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < step; i++)
			tile.setRGB(i, step - 1 - i, 0x60000000);
		return new TexturePaint(tile, new Rectangle(0, 0, step, step));
	}

	/** Returns the files a drop carries, or null if it carries none. */
	@SuppressWarnings("unchecked")
	static List<File> getTransferData(DropTargetDropEvent event) {
		try {
			return (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
		} catch (UnsupportedFlavorException | IOException e) {
			return null;
		}
	}

	/**
	 * Adds a node for each class file among the files, at the panel's drop
	 * target (else at the origin), each below the one before.
	 */
	static void openFiles(GraphPanel panel, List<?> files) {
		DPoint3 at = panel.dropTarget == null ? new DPoint3(0, 0, 0) : new DPoint3(panel.dropTarget);
		for (Object item : files) {
			File file = (File) item;
			String name = file.getName();
			if (!file.isFile() || !name.endsWith(".class"))
				continue;
			LabelNode node = new LabelNode(panel);
			NodeInfo info = new NodeInfo();
			info.name = name.substring(0, name.length() - ".class".length());
			info.startAnchor = new RelativeFile(file, panel.baseDirectory);
			info.node = node;
			LabelNode.setLabelData(node, info);
			node.applyLabelData(info);
			node.setPosition(at);
			panel.layout.addNode(node);
			at.move(at.x, at.y + 40, at.z);
		}
	}

	/** Shows the graph again; revalidate: its size may have changed. */
	void refresh(boolean revalidate) {
		if (revalidate)
			revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(600, 400);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			for (Iterator<Edge> i = layout.getGraph().getEdges(); i.hasNext();) {
				Edge edge = i.next();
				DPoint3 head = edge.getHead().getPosition3();
				head.transform(transform);
				DPoint3 tail = edge.getTail().getPosition3();
				tail.transform(transform);
				DPoint3 from = edge.getTail().intersectWithLineTo(head, false, transform, g2, DrawingMode.DETAILED);
				DPoint3 to = edge.getHead().intersectWithLineTo(tail, true, transform, g2, DrawingMode.DETAILED);
				g2.setColor(getForeground());
				g2.drawLine((int) from.x, (int) from.y, (int) to.x, (int) to.y);
			}
			for (Iterator<Node> i = layout.getGraph().getNodes(); i.hasNext();) {
				Node node = i.next();
				if (node.isVisible())
					node.draw(g2, transform, DrawingMode.DETAILED);
			}
		} finally {
			g2.dispose();
		}
	}
}
