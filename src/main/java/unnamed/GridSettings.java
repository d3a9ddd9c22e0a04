package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Settings of a grid of lines drawn as a visual aid for the user:
 * origin and step in both directions. */
public class GridSettings {
	private int originX;
	private int stepX;
	private int originY;
	private int stepY;

	private static final String[] attributeNames;

	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\b';
		int pos = -1;
		outer: while (true) {
			int key = 56;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							break;
						}
						attributeNames = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0005';
						pos = -1;
						break;
				}
				key = 102;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	/** Reads the settings from the element, clamping the values to the given size. */
	public GridSettings (Element settings, int size) throws ParseException3 {
		final int minOrigin = 1 - size;

		originX  = XmlUtil.getInt(settings, attributeNames[3], true, 0);
		originX  = Math.min(Math.max(minOrigin, originX), size - 1);
		stepX    = XmlUtil.getInt(settings, attributeNames[7], true, 0);
		stepX    = Math.min(Math.max(2        , stepX), size);
		originY  = XmlUtil.getInt(settings, attributeNames[4], true, 0);
		originY  = Math.min(Math.max(minOrigin, originY), size - 1);
		stepY    = XmlUtil.getInt(settings, attributeNames[2], true, 0);
		stepY    = Math.min(Math.max(2        , stepY), size);
	}
	public GridSettings (int originX, int stepX, int originY, int stepY) {
		this.originX = originX;
		this.stepX = stepX;
		this.originY = originY;
		this.stepY = stepY;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GridSettings)) {
			return false;
		} else {
			GridSettings b = (GridSettings) obj;

			return stepX  == b.stepX  &&
				   stepY  == b.stepY  &&
				   originX == b.originX  &&
				   originY == b.originY;
		}
	}

	public int getOriginX () {
		return originX;
	}

	public int getStepX () {
		return stepX;
	}

	public int getOriginY () {
		return originY;
	}

	public int getStepY () {
		return stepY;
	}

	@Override
	public int hashCode() {
		return  stepX  * 1317 +
				stepY           +
		  originX * 25571 +
			   originY * 1298303;
	}


    /** Draws the grid lines on an area of the given width and height. */
    public void drawGrid(Graphics g, int width, int height) {
		for (int x = originX; x < width; x += stepX) {
			g.drawLine(x, 0, x, height);
		}
		for (int y = originY; y < height; y += stepY) {
			g.drawLine(0, y, width, y);
		}
	}


	/** Writes the settings as attributes of the given element. */
	public void saveTo(Document doc, Element settings) {
		XmlUtil.setAttribute(doc, settings, attributeNames[6], originX);
		XmlUtil.setAttribute(doc, settings, attributeNames[0], stepX);
		XmlUtil.setAttribute(doc, settings, attributeNames[5], originY);
		XmlUtil.setAttribute(doc, settings, attributeNames[1], stepY);
	}


	/** Modifies p such that it lies on the grid, whose origin is shifted by x and y. */
	public void snapPoint(Point p, int x, int y) {
		final int halfStepX = getStepX() / 2;
		final int halfStepY = getStepY() / 2;
		final int gridX = getOriginX() + x;
		final int gridY = getOriginY() + y;
		// mathematical modulo, also for negative values
		p.x = p.x - halfStepX + stepX - ((p.x - halfStepX - gridX) % stepX + stepX) % stepX;
		p.y = p.y - halfStepY + stepY - ((p.y - halfStepY - gridY) % stepY + stepY) % stepY;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x28;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 113;
					break;
				default:
					mask = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
