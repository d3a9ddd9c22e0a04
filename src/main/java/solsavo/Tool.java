package solsavo;

import solsavo.tool.ToolCreateData;

/**
 * A tool plug-in. Its class is found in a tool library and made with the program's services;
 * it may throw PluginOptOut from its constructor to stay out.
 */
public abstract class Tool {

	/** The program's services. */
	protected final ToolCreateData host;

	public Tool(ToolCreateData host) {
		this.host = host;
	}

	/** The name of the tool's menu item; tools are listed in its order. */
	public abstract String getMenuName();

	/** The class path the tool's programs need, or null. */
	public String getClasspath() {
		return null;
	}

	/** The id the tool is found by: its class's name unless it says otherwise. */
	public String getDataId() {
		return getClass().getName();
	}
}
