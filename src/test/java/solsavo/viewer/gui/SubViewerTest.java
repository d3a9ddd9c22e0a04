/*
 * Tests the per-Viewer registry of sub viewers and the text that the default sub viewer shows,
 * using small anonymous implementations of the debugger interfaces. text wraps a string as a
 * Value. evaluatingTo builds a DebugContext whose evaluate returns a fixed text, or throws for the
 * expression "bad". viewer builds an empty Viewer. shown reads the text back out of the sub
 * viewer's component, so every check goes through what is actually displayed.
 */
package solsavo.viewer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.Viewer;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

class SubViewerTest {

	/** A debuggee value that is just a text. */
	private static Value text(String s) {
		// Only getNativeValue and toString give the text back; every other query answers null,
		// false or zero, so any output the sub viewer builds has to come from the string form.
		return new Value() {
			public Object getNativeValue() { return s; }
			public Type getType(DebugContext c) { return null; }
			public Value getFieldValue(DebugContext c, Field f) { return null; }
			public boolean toBoolean(DebugContext c) { return false; }
			public int toInt(DebugContext c) { return 0; }
			public String toString(DebugContext c) { return s; }
		};
	}

	/** A debug context that evaluates any expression to the given text, or fails on "bad". */
	private static DebugContext evaluatingTo(String result) {
		return new DebugContext() {
			public boolean adjustForScope(Scope scope, ScopeTest test) { return true; }
			public String canInvokeOrEval() { return null; }
			public Value createNullValue() { return text(null); }
			public Value createPrimitiveValue(String t, String v) { return text(v); }
			public ValueAndType evaluate(String e, Value p, NameToValue[] v) throws ViewerException {
				// Only the exact expression "bad" fails, which lets one test make the
				// re-evaluation on update throw while every other name evaluates to the fixed
				// result.
				if (e.equals("bad"))
					throw new ViewerException("cannot evaluate", null);
				return new ValueAndType(text(result), null, false);
			}
			public Type getContextClass() { return null; }
			public Scope getContextScope() { return null; }
			public LocalVariable[] getLocalVariables() { return new LocalVariable[0]; }
			public Type getType(String name) { return null; }
			public Value getValue(LocalVariable v) { return null; }
			public void restoreDefaultScope() { }
		};
	}

	private static Viewer viewer() {
		return new Viewer() {
			public void build(ViewerInitData initData, Element settingsElem) { }
			public boolean toXML(Document doc, Element elem) { return false; }
		};
	}

	private static String shown(SubViewer subViewer) {
		// The casts assume the component is a JScrollPane whose viewport holds a JTextArea; any
		// other layout makes the helper throw ClassCastException instead of returning text.
		return ((JTextArea)((JScrollPane)subViewer.getComponent()).getViewport().getView()).getText();
	}

	@Test
	void registryKeepsSubViewersPerViewerAndFollowsLinks() {
		Viewer owner = viewer();
		Viewer linked = viewer();
		SubViewer subViewer = SubViewer.createSubViewer(owner, null);
		assertEquals(List.of(subViewer), SubViewer.getSubViewers(owner));
		// A viewer that never registered anything gives null, not an empty list.
		assertNull(SubViewer.getSubViewers(linked));

		SubViewer.linkSubViewers(linked, owner);
		// After linking, the linked viewer sees the very same sub viewer instance as the owner.
		assertSame(subViewer, SubViewer.getSubViewers(linked).get(0));

		// Releasing through the linked viewer is expected to clear the owner's entry as well, so
		// the link shares one registration rather than copying it.
		SubViewer.releaseAll(linked);
		assertNull(SubViewer.getSubViewers(linked));
		assertNull(SubViewer.getSubViewers(owner));
	}

	@Test
	void defaultSubViewerShowsTheValueAndEvaluatesItAgainOnUpdate() {
		SubViewer subViewer = SubViewer.createSubViewer(viewer(), null);
		// The context would evaluate to "unused", yet the shown text uses the passed value, so
		// setValue displays the value it is given as "name = value (type)".
		subViewer.setValue(text("[1, 2]"), evaluatingTo("unused"), "list", "java.util.List", false);
		assertEquals("list = [1, 2] (java.util.List)", shown(subViewer));

		// update evaluates the name "list" again in the new context, so the text becomes "[1, 2,
		// 3]" while the name and type stay.
		subViewer.update(evaluatingTo("[1, 2, 3]"));
		assertEquals("list = [1, 2, 3] (java.util.List)", shown(subViewer));

		// With no value, no name and the flag set, only the type text remains.
		subViewer.setValue(null, null, null, "java.util.Map", true);
		assertEquals("java.util.Map", shown(subViewer));

		subViewer.setValue(text("x"), evaluatingTo("x"), "bad", null, false);
		subViewer.update(evaluatingTo("x"));
		// When the name "bad" fails to evaluate on update, the text becomes the name followed by
		// the exception message.
		assertEquals("bad: cannot evaluate", shown(subViewer));
	}
}
