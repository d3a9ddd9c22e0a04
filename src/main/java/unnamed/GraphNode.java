package unnamed;

import flgl.graph.DrawingMode;
import flgl.graph.GMLObject;
import flgl.graph.Node;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

/**
 * A node of a diagram drawn as a box: a rectangle (type 0) or a rounded
 * rectangle (type 1), filled with the background colour and, over it, an
 * optional texture, outlined in the foreground colour. Edges end where they
 * cross the box.
 */
class GraphNode extends Node {
	private int nodeType;
	private TexturePaint fillPaint;

	GraphNode(int nodeType, Node.GlobalProperties properties) {
		super(properties);
		this.nodeType = nodeType;
	}

	GraphNode(GMLObject gml, Node.GlobalProperties properties) {
		super(gml, properties);
	}

	void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	/** Sets the texture drawn over the background (null: none). */
	void setFillPaint(TexturePaint fillPaint) {
		this.fillPaint = fillPaint;
	}

	private RectangularShape shape(double x, double y, double w, double h) {
		if (nodeType == 1) {
			double arc = Math.min(w, h) / 3;
			return new RoundRectangle2D.Double(x, y, w, h, arc, arc);
		}
		return new Rectangle2D.Double(x, y, w, h);
	}

	@Override
	public void drawNode(Graphics2D g2, double x, double y, double w, double h, DrawingMode mode) {
		RectangularShape box = shape(x, y, w, h);
		if (mode != DrawingMode.OUTLINE) {
			if (getBackground(mode) != null) {
				g2.setColor(getBackground(mode));
				g2.fill(box);
			}
			if (fillPaint != null) {
				Paint old = g2.getPaint();
				g2.setPaint(fillPaint);
				g2.fill(box);
				g2.setPaint(old);
			}
		}
		g2.setColor(getForeground(mode));
		g2.draw(box);
	}

	/** Returns where the line from the box's centre towards 'to' leaves the box. */
	@Override
	public DPoint3 edgeIntersection(DPoint3 to, Graphics dc, double x, double y, double z, double w, double h,
			boolean inside, Matrix44 m, DrawingMode mode) {
		double cx = x + w / 2;
		double cy = y + h / 2;
		double dx = to.x - cx;
		double dy = to.y - cy;
		if (dx == 0 && dy == 0)
			return new DPoint3(cx, cy, z);
		double scale = Math.min(dx == 0 ? Double.MAX_VALUE : (w / 2) / Math.abs(dx),
				dy == 0 ? Double.MAX_VALUE : (h / 2) / Math.abs(dy));
		return new DPoint3(cx + dx * scale, cy + dy * scale, z);
	}
}
