/*
 * Resolves to a fixed label whatever the arguments; the one-argument constructor uses the label as
 * its key too.
 */
package unnamed;

class FixedText extends TextProvider {
	private String label;
	
	FixedText(String label) {
		super(label);
		this.label = label;
	}
	
	FixedText(String key, String label) {
		super(key);
		this.label = label;
	}
	
	@Override
	public String resolve(boolean forceRefresh, ExpansionResult unused, ToolEnvironment tEnv) {
		return label;
	}

}
