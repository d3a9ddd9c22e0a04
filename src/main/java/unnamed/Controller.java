package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

/**
 * The model of a scope frame on the viewer canvas: the expression the frame shows (its subject),
 * the value it shows now (its node), the scope the expression is evaluated in and how a stack
 * frame must match that scope, an index expression for array-like values, and the viewer place
 * (context) that shows the value. Views hear of changes of its title through property changes.
 */
class Controller {
	/** The viewer place that shows the value, or null while none does. */
	PositionHelper context;

	private final String subject;
	private final Scope scope;
	private ScopeTest scopeTest;
	private final ModelListener modelListener = new ControllerModelListener(this);
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private Object node;
	private String indexExpression;

	/**
	 * @param subject the expression the frame shows
	 * @param scope where it is evaluated; null: in the current stack frame (the default scope)
	 * @param scopeTest how a stack frame must match the scope; null: the default test
	 */
	Controller(String subject, Scope scope, ScopeTest scopeTest) {
		this.subject = subject;
		this.scope = scope;
		this.scopeTest = scopeTest == null ? ScopeTest.getDefault() : scopeTest;
	}

	/** Shows the values of a viewer place (null: none); the place's changes reach this model. */
	void setContext(PositionHelper context) {
		if (this.context != null)
			this.context.getModel().removeModelListener(modelListener);
		this.context = context;
		if (context != null) {
			context.getModel().addModelListener(modelListener);
			reload();
		}
	}

	boolean hasContext() {
		return context != null;
	}

	/** A new value of the subject (a changed node of the debugger's tree): the place shows it now. */
	void setNode(Object node) {
		if (context != null)
			context.getModel().add(node);
		else
			this.node = node;
	}

	/** Takes the place's current value as the value shown. */
	void reload() {
		if (context != null)
			node = context.getModel().getCurrent();
	}

	/** Asks the viewer at the place to show its value again. */
	void updateView() {
		if (context != null)
			PositionHelper.getData(context).settings.update();
	}

	/** Tells the views that the title changed. */
	void updateTitles() {
		changes.firePropertyChange("title", null, getTitle());
	}

	void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	Object getSubject() {
		return subject;
	}

	/** The subject, with the index expression in brackets if there is one. */
	String getTitle() {
		return indexExpression == null ? subject : subject + "[" + indexExpression + "]";
	}

	String getIndexExpression() {
		return indexExpression;
	}

	/** Sets the index expression (null: none); the title and the view follow. */
	void setIndexExpression(String indexExpression) {
		this.indexExpression = indexExpression;
		updateTitles();
		updateView();
	}

	boolean isDefaultScope() {
		return scope == null;
	}

	Scope getScope() {
		return scope;
	}

	ScopeTest getScopeTest() {
		return scopeTest;
	}

	/** Sets how a stack frame must match the scope (null: the default test). */
	void setScopeTest(ScopeTest scopeTest) {
		this.scopeTest = scopeTest == null ? ScopeTest.getDefault() : scopeTest;
	}

	/** Whether a value is shown that an inspector can open. */
	boolean canInspect() {
		return node != null;
	}

	/** The frame's saved state (its XML document) as carried between windows. */
	ValueSource toValueSource(Document document) {
		return new SavedFrame(document, getTitle());
	}

	/**
	 * Writes the model as attributes of the element: its subject, index expression, and its scope
	 * as an index into the scopes already written (map), writing the scope there if it is new.
	 */
	void toXML(Document document, Element element, Map<Scope, Integer> map) {
		element.setAttribute("subject", subject);
		if (indexExpression != null)
			element.setAttribute("index", indexExpression);
		if (scope != null) {
			Integer id = map.get(scope);
			if (id == null) {
				id = map.size();
				map.put(scope, id);
				Element scopeElement = document.createElement("scope");
				scope.toXML(document, scopeElement);
				scopeElement.setAttribute("id", String.valueOf(id));
				element.appendChild(scopeElement);
			}
			element.setAttribute("scope", String.valueOf(id));
		}
		if (!scopeTest.isDefault())
			element.setAttribute("test", scopeTest.getID());
	}

	/** The saved state of a scope frame. */
	static final class SavedFrame implements ValueSource {
		final Document document;
		final String title;

		SavedFrame(Document document, String title) {
			this.document = document;
			this.title = title;
		}
	}
}
