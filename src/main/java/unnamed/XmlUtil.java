package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes settings in XML documents (JDK DOM). Single values are attributes of an
 * element; a dimension is a child element with width and height attributes. The readers take a
 * "required" flag: a missing required value, or a value that does not parse, throws.
 */
public final class XmlUtil {

	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";

	private XmlUtil() {
	}

	/** Parses the file; on failure returns null and puts the message in error[0]. */
	public static Node parse(File file, String[] error) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			error[0] = e.getMessage() == null ? e.toString() : e.getMessage();
			return null;
		}
	}

	/** The document's root element, which must have the given name. */
	public static Element findRoot(Document doc, String name) throws ParseException3 {
		Element root = doc.getDocumentElement();
		if (root == null || !root.getTagName().equals(name)) {
			throw new ParseException3("Expected root element <" + name + ">");
		}
		return root;
	}

	/** The first child element of that name, or null (or a ParseException3 if required). */
	public static Element getChild(Element parent, String name, boolean required) throws ParseException3 {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
				return (Element) n;
			}
		}
		if (required) {
			throw new ParseException3("Missing element <" + name + "> in <" + parent.getTagName() + ">");
		}
		return null;
	}

	/** The child elements of that name, in document order. */
	public static List<Element> getChildElements(Element parent, String name) {
		List<Element> result = new ArrayList<>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
				result.add((Element) n);
			}
		}
		return result;
	}

	public static String getString(Element elem, String name, boolean required, String defaultValue)
			throws ParseException3 {
		if (!elem.hasAttribute(name)) {
			if (required) {
				throw new ParseException3("Missing attribute " + name + " in <" + elem.getTagName() + ">");
			}
			return defaultValue;
		}
		return elem.getAttribute(name);
	}

	/** The integer value, or null when it is absent and not required. */
	public static Integer getInteger(Element elem, String name, boolean required) throws ParseException3 {
		String value = getString(elem, name, required, null);
		if (value == null) {
			return null;
		}
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new ParseException3("Attribute " + name + " in <" + elem.getTagName()
					+ "> is not a number: " + value);
		}
	}

	public static int getInt(Element elem, String name, boolean required, int defaultValue)
			throws ParseException3 {
		Integer value = getInteger(elem, name, required);
		return value == null ? defaultValue : value;
	}

	public static boolean getBoolean(Element elem, String name, boolean required, boolean defaultValue)
			throws ParseException3 {
		String value = getString(elem, name, required, null);
		if (value == null) {
			return defaultValue;
		}
		if (value.trim().equalsIgnoreCase("true")) {
			return true;
		}
		if (value.trim().equalsIgnoreCase("false")) {
			return false;
		}
		throw new ParseException3("Attribute " + name + " in <" + elem.getTagName()
				+ "> is not true or false: " + value);
	}

	/** The dimension stored by writeDimension, or null when absent and not required. */
	public static Dimension readDimension(Element parent, String name, boolean required) throws ParseException3 {
		Element elem = getChild(parent, name, required);
		if (elem == null) {
			return null;
		}
		return new Dimension(getInt(elem, WIDTH, true, 0), getInt(elem, HEIGHT, true, 0));
	}

	/** Sets the attribute; a null value writes nothing. */
	public static void setAttribute(Document doc, Element elem, String name, String value) {
		if (value != null) {
			elem.setAttribute(name, value);
		}
	}

	public static void setAttribute(Document doc, Element elem, String name, int value) {
		elem.setAttribute(name, Integer.toString(value));
	}

	public static void setAttribute(Document doc, Element elem, String name, boolean value) {
		elem.setAttribute(name, Boolean.toString(value));
	}

	/** Adds a child element of that name holding the size; a null size writes nothing. */
	public static void writeDimension(Document doc, Element parent, String name, Dimension size) {
		if (size == null) {
			return;
		}
		Element elem = doc.createElement(name);
		setAttribute(doc, elem, WIDTH, size.width);
		setAttribute(doc, elem, HEIGHT, size.height);
		parent.appendChild(elem);
	}

	public static void normalizeDocument(Document doc) {
		doc.normalizeDocument();
	}

	/**
	 * The document as text, indented by indent spaces, with the XML declaration if declaration is
	 * set. On failure returns null and puts the message in error[0].
	 */
	public static String toXmlString(Document doc, int indent, boolean declaration, String[] error) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, indent > 0 ? "yes" : "no");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", Integer.toString(indent));
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			error[0] = e.getMessage() == null ? e.toString() : e.getMessage();
			return null;
		}
	}
}
