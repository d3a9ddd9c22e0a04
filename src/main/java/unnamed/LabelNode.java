/*
 * Builds a graph node from a GML object, keeps its attributes in a NodeInfo record and writes them
 * back out again. The GML constructor reads optional string, long and integer attributes by keys
 * from the gmlKeys table, then passes the record to applyLabelData. That method picks a background
 * color index, composes the label text from flag bits in weight, and chooses a font and a fill
 * paint by rank. draw, getFont and scaleBounds adjust stroke width, font and node width from
 * panel.displayFlags and the current transform, and setGMLvalues serializes the record.
 */
package unnamed;

import flgl.graph.DrawingMode;
import flgl.graph.GMLObject;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.util.ArrayList;

import solsavo.Colors;

class LabelNode extends GraphNode {

	/**
	 * Owning panel; supplies graphModel, baseDirectory and displayFlags.
	 */
	final GraphPanel panel;

	/**
	 * Set by the GML constructor or by setLabelData; the single-argument constructor leaves it
	 * null.
	 */
	private NodeInfo labelData;

	/* Index into GraphPanel.nodeColors used for the background. */
	private int colorIndex;

	/**
	 * Creates a node of type 1 with no label data.
	 */
	LabelNode(GraphPanel graphPanel) {
		super(1, graphPanel.graphModel);
		panel = graphPanel;
	}

	LabelNode(GraphPanel graphPanel, GMLObject gmlobject) {
		super(gmlobject, graphPanel.graphModel);
		panel = graphPanel;
		setNodeType(1);
		labelData = new NodeInfo();

		// The second argument of getValue pairs with the cast: 2 with String, 6 with Long and 0
		// with Integer.
		String value = (String) gmlobject.getValue(gmlKeys[12], 2);
		if (value != null) {
			// Paths are resolved against the panel's base directory, and setGMLvalues writes them
			// back as relative paths.
			labelData.startAnchor = RelativeFile.resolve(value, graphPanel.baseDirectory);
			labelData.selected = StringUtil.matches(value, gmlKeys[7]);
		}

		value = (String) gmlobject.getValue(gmlKeys[2], 2);
		if (value != null) {
			labelData.endAnchor = RelativeFile.resolve(value, graphPanel.baseDirectory);
		}

		value = (String) gmlobject.getValue(gmlKeys[0], 2);
		if (value != null) {
			labelData.ports = RelativeFile.resolve(value, graphPanel.baseDirectory);
		}

		// An absent attribute leaves the field at its NodeInfo default.
		Long longValue = (Long) gmlobject.getValue(gmlKeys[22], 6);
		if (longValue != null) {
			labelData.offset = longValue;
		}
		longValue = (Long) gmlobject.getValue(gmlKeys[1], 6);
		if (longValue != null) {
			labelData.length = longValue;
		}
		Integer number = (Integer) gmlobject.getValue(gmlKeys[10], 0);
		if (number != null) {
			labelData.rank = number;
		}

		value = (String) gmlobject.getValue(gmlKeys[21], 2);
		if (value != null) {
			// Slashes become dots here, and setGMLvalues turns the dots back into slashes; a
			// missing name falls back to a fixed table entry.
			labelData.name = value.replace('/', '.');
		} else {
			labelData.name = gmlKeys[25];
		}
		number = (Integer) gmlobject.getValue(gmlKeys[29], 0);
		if (number != null) {
			labelData.weight = number.intValue();
		}
		// The second integer fills the upper 32 bits of weight, so low 5 and high 2 give
		// 0x200000005.
		number = (Integer) gmlobject.getValue(gmlKeys[3], 0);
		if (number != null) {
			labelData.weight |= (long) number.intValue() << 32;
		}
		value = (String) gmlobject.getValue(gmlKeys[31], 2);
		if (value != null) {
			labelData.tag = value;
		}
		value = (String) gmlobject.getValue(gmlKeys[18], 2);
		if (value != null) {
			labelData.label = value;
			if (value.startsWith("")) {
				ColorSpec colorspec = ColorSpec.parse(value);
				// Edges are copied only when ColorSpec.parse returns a result.
				if (colorspec != null) {
					labelData.edges = colorspec.getEdges();
				}
			}
		}
		value = (String) gmlobject.getValue(gmlKeys[23], 2);
		if (value != null) {
			labelData.links = new ArrayList<LabelPart>();
			String parts[] = Codec.split(value, 0, value.length());
			int partCount = parts.length;
			for (int index = 0; index < partCount; index++) {
				String part = parts[index];

				// Empty parts from the split are skipped, so links can end up empty but never
				// holds a blank part.
				if (part.length() > 0) {
					labelData.links.add(new LabelPart(graphPanel, part));
				}
			}
		}

		// The back-reference is set before applyLabelData runs.
		labelData.node = this;
		applyLabelData(labelData);
	}

	@Override
	public void draw(Graphics2D graphics, Matrix44 matrix,
			DrawingMode drawingMode) {

		Stroke oldStroke = graphics.getStroke();
		BasicStroke stroke;

		float minWidth = 1;
		// Display flag 0x40 raises the minimum stroke width to 2.
		if ((panel.displayFlags & 0x40) != 0) {
			minWidth = 2;
		}

		// Rounds the scaled width and clamps it to the minimum: scaleX 0.3 gives 0 and then 1,
		// while scaleX 2.6 with minimum 2 gives 5.
		float width = Math.round(matrix.scaleX * minWidth);
		if (width < minWidth) {
			width = minWidth;
		}

		stroke = new BasicStroke(width);
		graphics.setStroke(stroke);
		super.draw(graphics, matrix, drawingMode);

		// Restores the caller's stroke so later drawing keeps its width.
		graphics.setStroke(oldStroke);
	}

	@Override
	public Font getFont() {
		// The size is always 12 points, and it is bold only while display flag 0x10 is set.
		Font font = super.getFont().deriveFont(12F);
		if ((panel.displayFlags & 0x10) == 0) {
			return font;
		}

		return font.deriveFont(Font.BOLD);
	}

	@Override
	public Color getBackground(DrawingMode drawingMode) {
		// colorIndex is 0 to 5, chosen in applyLabelData.
		return GraphPanel.nodeColors[colorIndex].getColor(drawingMode);
	}

	@Override
	public Color getForeground(DrawingMode drawingMode) {
		ThemeManager themeManager = GraphPanel.themeFor(drawingMode);
		// An inverted theme draws the outline in its background color.
		if (themeManager.isInverted()) {
			return themeManager.getColor(Colors.BG);
		}

		return themeManager.getColor(Colors.FG);
	}

	@Override
	public Color getTextColor(DrawingMode drawingMode) {
		return GraphPanel.themeFor(drawingMode).getColor(Colors.BLACK);
	}

	public void applyLabelData(NodeInfo nodeInfo) {
		String name = nodeInfo.name;

		// Bit 0x100000 overrides the rest and gives 2 or 3 by ClassFilters. Otherwise bit 0x200
		// gives 5 or 1, and with neither bit set the result is 4 or 0, each pair split by
		// selected.
		if ((nodeInfo.weight & 0x100000L) != 0L) {
			if (ClassFilters.matches(name)) {
				colorIndex = 2;
			} else {
				colorIndex = 3;
			}
		} else {
			if ((nodeInfo.weight & 0x200L) != 0L) {
				if (nodeInfo.selected) {
					colorIndex = 5;
				} else {
					colorIndex = 1;
				}
			} else {
				if (nodeInfo.selected) {
					colorIndex = 4;
				} else {
					colorIndex = 0;
				}
			}
		}

		int dotIndex;
		if (name.startsWith("")) {
			dotIndex = -1;
		} else {
			dotIndex = name.lastIndexOf('.');
		}

		String prefix = "";
		if ((nodeInfo.weight & 0x1000L) != 0L) {
			prefix = "";
		}

		String suffix = "";
		boolean emphasized = false;
		// Emphasis needs bit 0x400 set and 0x200 clear: weight 0x400 qualifies, while 0x600 does
		// not.
		if ((nodeInfo.weight & 0x600) == 1024L) {
			emphasized = true;
		}
		// 0xd5000 is the union of the five bits tested below, so the suffix is built only when one
		// of them is set or the node is emphasized.
		if ((nodeInfo.weight & 0xd5000L) != 0L || emphasized) {

			suffix += gmlKeys[28];
			// needSeparator puts a separator entry before every item after the first.
			boolean needSeparator = false;
			if (emphasized) {
				suffix += gmlKeys[13];
				needSeparator = true;
			}

			if ((nodeInfo.weight & 0x40000L) != 0L) {
				if (needSeparator) {
					suffix += gmlKeys[9];
				}
				suffix += gmlKeys[24];
				needSeparator = true;
			}

			if ((nodeInfo.weight & 0x80000L) != 0L) {
				if (needSeparator) {
					suffix += gmlKeys[8];
				}
				suffix += gmlKeys[11];
				needSeparator = true;
			}

			if ((nodeInfo.weight & 0x10000L) != 0L) {
				if (needSeparator) {
					suffix += gmlKeys[8];
				}
				suffix += gmlKeys[6];
				needSeparator = true;
			}

			if ((nodeInfo.weight & 0x1000L) != 0L) {
				if (needSeparator) {
					suffix += gmlKeys[8];
				}
				suffix += gmlKeys[34];
				needSeparator = true;
			}

			if ((nodeInfo.weight & 0x4000L) != 0L) {
				if (needSeparator) {
					suffix += gmlKeys[8];
				}
				suffix += gmlKeys[5];
			}

			suffix += "";
		}

		String tag = nodeInfo.tag == null ? "" : nodeInfo.tag;
		// With a non-negative dotIndex the text after the last dot goes on the first line and the
		// qualifier on the second, so "a.b.C" becomes "C" plus tag, a newline, then "a.b" plus
		// suffix.
		if (dotIndex >= 0) {
			name = prefix + name.substring(dotIndex + 1) + tag + '\n'
					+ name.substring(0, dotIndex) + suffix;
		} else {
			name = prefix + name + tag + suffix;
		}

		setLabel(name);
		setLabelPosition(1);

		if (emphasized) {
			setLabelFontProperties(GraphPanel.emphasisFont);
		} else {
			setLabelFontProperties(null);
		}

		// Ranks 1 to 4 select a shared paint, and any other rank clears the fill.
		if (nodeInfo.rank == 1) {
			setFillPaint(GraphPanel.rankOnePaint);
		} else if (nodeInfo.rank == 2) {
			setFillPaint(GraphPanel.rankTwoPaint);
		} else if (nodeInfo.rank == 3) {
			setFillPaint(GraphPanel.rankThreePaint);
		} else if (nodeInfo.rank == 4) {
			setFillPaint(GraphPanel.rankFourPaint);
		} else {
			setFillPaint(null);
		}
	}

	@Override
	public void scaleBounds(Matrix44 matrix, Graphics2D graphics) {
		super.scaleBounds(matrix, graphics);
		// Without graphics only the superclass bounds are updated.
		if (graphics == null) {
			return;
		}

		int unit = getFont().getSize();

		// Integer math turns 12 into 16. Width is then at least 5 units (80) or is raised to the
		// next multiple of 2 units: 100 becomes 128, and an exact 96 also moves up to 128.
		unit = unit * 4 / 3;

		double width = getWidth();
		if (width < 5 * unit) {
			width = 5 * unit;
		} else if (unit > 0) {
			width += unit * 2 - width % (unit * 2);
		}
		setWidth(width);
	}

	@Override
	public void setGMLvalues(GMLObject gmlobject) {
		// Writes the inherited values first, then this node's attributes.
		super.setGMLvalues(gmlobject, true);

		if (labelData.startAnchor != null) {
			gmlobject.setValue(gmlKeys[16], 2, labelData.startAnchor.getRelativePath());
		}

		if (labelData.endAnchor != null) {
			gmlobject.setValue(gmlKeys[19], 2, labelData.endAnchor.getRelativePath());
			// offset is written only with endAnchor and length only with ports, although the
			// constructor reads both on their own.
			gmlobject.setValue(gmlKeys[20], 6, labelData.offset);
		}

		if (labelData.ports != null) {
			gmlobject.setValue(gmlKeys[4], 2, labelData.ports.getRelativePath());
			gmlobject.setValue(gmlKeys[14], 6, labelData.length);
		}

		gmlobject.setValue(gmlKeys[32], 2, labelData.name.replace('.', '/'));

		// Splits weight into the two integers the constructor joins again.
		gmlobject.setValue(gmlKeys[15], 0, (int) labelData.weight);
		gmlobject.setValue(gmlKeys[17], 0, (int) (labelData.weight >> 32));

		gmlobject.setValue(gmlKeys[26], 0, labelData.rank);

		if (labelData.tag != null) {
			gmlobject.setValue(gmlKeys[27], 2, labelData.tag);
		}

		if (labelData.label != null) {
			gmlobject.setValue(gmlKeys[33], 2, labelData.label);
		}

		// Links are written only when at least one part exists, each encoded and then joined into
		// one string.
		if (labelData.links != null && labelData.links.size() != 0) {
			String encoded[] = new String[labelData.links.size()];
			int index = 0;

			for (LabelPart labelpart : labelData.links) {
				encoded[index++] = labelpart.encode();
			}

			gmlobject.setValue(gmlKeys[30], 2, Codec.join(encoded));
		}
	}

	/** To access private variable {@link LabelNode#labelData} */
	static NodeInfo getLabelData(LabelNode labelnode) {
		return labelnode.labelData;
	}

	/** To access private variable {@link LabelNode#colorIndex} */
	static int getColorIndex(LabelNode labelnode) {
		return labelnode.colorIndex;
	}

	/** To access private variable {@link LabelNode#labelData} */
	static NodeInfo setLabelData(LabelNode labelnode, NodeInfo nodeinfo) {
		// Returns the value it assigned.
		return labelnode.labelData = nodeinfo;
	}

	/**
	 * Holds the 35 attribute names and fragments indexed throughout this class, filled once by the
	 * static block.
	 */
	private static final String gmlKeys[];
	static {
		// Reads length-prefixed chunks: the first length is given, and each later length is the
		// char after the previous chunk. Every chunk is decoded with key 81 for the first packed
		// string, then with key 89 for the second, and the array is published when the second
		// string runs out.
		String keys[] = new String[35];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001e';
		int pos = -1;
		outer: while (true) {
			int key = 81;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				String decoded = decodeString(key, unscrambleChars(chunk));
				switch (pass) {
				case 0:
					keys[count++] = decoded;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						break;
					}
					gmlKeys = keys;
					break outer;

				default:
					keys[count++] = decoded;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0013';
					pos = -1;
					break;
				}
				key = 89;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}

	/**
	 * A one-char input has the low four bits of that char flipped, and longer input comes back
	 * unchanged as an array.
	 */
	private static char[] unscrambleChars(String text) {
		char chars[] = text.toCharArray();
		if (chars.length < 2) {
			char first = chars[0];
			first ^= 0xf;

			chars[0] = first;
		}
		return chars;
	}

	/**
	 * XORs each char with the key and with a mask chosen by index modulo 7, then interns the
	 * result so equal keys share one instance.
	 */
	private static String decodeString(int key, char chars[]) {
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char current = chars[index];
			int mask;
			switch (index % 7) {
			case 0:
				mask = 119;
				break;

			case 1:
				mask = 2;
				break;

			case 2:
				mask = 61;
				break;

			case 3:
				mask = 68;
				break;

			case 4:
				mask = 87;
				break;

			case 5:
				mask = 49;
				break;

			default:
				mask = 15;
				break;
			}
			current ^= key ^ mask;
			chars[index] = current;
		}

		return new String(chars).intern();
	}
}
