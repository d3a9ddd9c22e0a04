/*
 * Tests EnumSupport's lookups of enum constants by id, index and label, including the default
 * returned when nothing matches. It also tests conversions between bit masks, EnumSets and XML
 * elements. Mode uses 1, 2 and 4 as indices, so each constant owns one bit.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.EnumSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class EnumSupportTest {

	enum Mode implements Identifiable, Identifier {
		READ("read", 1, "Read"), WRITE("write", 2, "Write"), EXEC("exec", 4, "Execute");
		final String id, label;
		final int index;
		Mode(String id, int index, String label) { this.id = id; this.index = index; this.label = label; }
		public String getID() { return id; }
		public int getIndex() { return index; }
		public String getLabel() { return label; }
	}

	@Test
	void findsConstantsByIdIndexAndLabelWithDefault() {
		assertSame(Mode.WRITE, EnumSupport.findByID(Mode.class, "write", null));
		assertSame(Mode.EXEC, EnumSupport.findByIndex(Mode.class, 4, null));
		assertSame(Mode.READ, EnumSupport.findByLabel(Mode.class, "Read", null));
		// No constant has the id "none", so the given default comes back.
		assertSame(Mode.READ, EnumSupport.findByID(Mode.class, "none", Mode.READ));
	}

	@Test
	void convertsBetweenMasksSetsAndXml() throws Exception {
		// Mask 5 is 1 + 4, the bits of READ and EXEC. maskOf turns that set back into 5.
		EnumSet<Mode> set = EnumSupport.enumSetFromMask(Mode.class, 5);
		assertEquals(EnumSet.of(Mode.READ, Mode.EXEC), set);
		assertEquals(5, EnumSupport.maskOf(set));

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("root");
		// The complement of {READ, EXEC} is {WRITE}. It is written as an "off" element whose child
		// is named after WRITE's id.
		EnumSupport.appendComplementElement(doc, root, set, "off");
		// An empty set adds no element, which is why root ends up with only one child.
		EnumSupport.appendSetElement(doc, root, EnumSet.noneOf(Mode.class), "none");
		assertEquals(1, root.getChildNodes().getLength());
		Element off = (Element) root.getFirstChild();
		assertEquals("off", off.getTagName());
		assertEquals("write", off.getFirstChild().getNodeName());
	}
}
