package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

/** What the debugger's value views (variable tree, its context menu, diagram windows) ask of a session. */
public interface DebugSession2 {

	/** True if values can be put on the workbench (it is open). */
	boolean isWorkbenchAvailable();

	/** True if variables of the debuggee can be set now. */
	boolean canChangeValues();

	/** True if methods of the debuggee can be invoked now (a thread is suspended by an event). */
	boolean canInvoke();

	/** Makes the item the one that commands of the tree's menu act on. */
	void selectContext(DebugTreeView tree, Context context);

	/** Starts (active) or stops watching the field: all objects' field if allObjects, access if access, else modification. */
	void setWatch(Context context, boolean active, boolean allObjects, boolean access);

	/** Shows the item's value in detail. */
	void inspect(Context context);

	/** Reads the debuggee's state again and updates the views. */
	void update();

	/** Shows the expression that reaches the item. */
	void showPath(TreePath path, Context context, DebugTreeView tree);

	/** Evaluates the expression and shows its value. */
	void viewExpression(DebugTreeView tree, Context context, String expression);

	/** Adds the expression to the watches of the variable tree. */
	void watchExpression(DebugTreeView tree, Context context, String expression);

	/** Lets the user edit the expression, then evaluates it. */
	void evaluateExpression(DebugTreeView tree, Context context, String expression);

	/** Asks for an input line for the program (title and prompt) and sends it. */
	void showCommandDialog(String title, String prompt, Component parent);
}
