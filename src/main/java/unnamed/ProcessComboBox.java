package unnamed;

/**
 * The debugger panel's expression field: an edited entry (Enter) goes to the panel, which shows
 * the expression's value.
 */
public class ProcessComboBox extends PathComboBox {

	public ProcessComboBox(DebugHost host, boolean dropFlag, String name) {
		super(dropFlag, name);
		setEditable(true);
		addActionListener(event -> {
			if ("comboBoxEdited".equals(event.getActionCommand()) && !getText().trim().isEmpty()) {
				host.entrySelected(null, getText(), null, 0);
			}
		});
	}
}
