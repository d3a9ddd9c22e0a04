/*
 * Routes control events to one shared BuildSupport. Flag changes enable the run and stop buttons
 * and set their accessible names. Value changes refresh the value view, and are published only
 * when this support is the current viewer frame. Run is wrapped between beforeRun and afterRun,
 * stop goes straight to the support, and a selection picks the combo entry whose label matches the
 * item.
 */
package unnamed;

class ControlPanelListener implements ControlListener {
	final BuildSupport support;
	/**
	 * onFlagsChanged reads four entries: 2 and 1 for run enabled and disabled, 0 and 3 for stop
	 * enabled and disabled.
	 */
	private static final String[] accessibleNames;
	// Decodes the accessible names from two encoded blobs, each with its own key
	static {
		String[] decoded = new String[4];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int partLength = 20;
		int pos = -1;
		int key = 60;
		boolean secondBlob = false;
		while (true) {
			++pos;
			String s = blob.substring(pos, pos + partLength);
			decoded[count++] = decodeString(key, toChar4(s));

			if ((pos += partLength) < blobLength) {
				partLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob)
				break;
			blob = "";
			blobLength = "".length();
			partLength = 26;
			pos = -1;
			key = 93;
			secondBlob = true;
		}
		accessibleNames = decoded;
	}
	ControlPanelListener(BuildSupport support) {
		this.support = support;
	}

	/**
	 * Called when the set of enabled controls changes.
	 * <p>
	 * The flags are stored, and the run and stop controls are enabled or disabled
	 * according to them, together with their accessible names.
	 */
	@Override
	public void onFlagsChanged(int newValue) {
		// The flags are stored before the buttons change, and applyControlFlags gets the same
		// value last.
		support.controlFlags = newValue;
		// Bit value 1 drives run and bit value 2 drives stop; e.g. 3 enables both and 2 enables
		// only stop.
		boolean enabled = (newValue & 1) != 0;
		support.runButton.setEnabled(enabled);
		support.runButton.getAccessibleContext().setAccessibleName(enabled ? accessibleNames[2] : accessibleNames[1]);
		// setSelected is called only when the toggle disagrees with the run flag.
		if (enabled != support.runToggle.isSelected())
			support.runToggle.setSelected(enabled);
		enabled = (newValue & 2) != 0;
		support.stopButton.setEnabled(enabled);
		support.stopButton.getAccessibleContext().setAccessibleName(enabled ? accessibleNames[0] : accessibleNames[3]);
		support.applyControlFlags(newValue);
	}

	@Override
	public void onValuesChanged(long[] newValues, boolean[] changed) {
		support.valueView.update(newValues, changed);
		if (ViewerFrame.getCurrent() == support)
			BuildSupport.publishValues(newValues, changed);
	}

	@Override
	public void onRun() {
		support.beforeRun();
		// The run arguments are read from the editor at the moment of the run.
		Workbench.getInstance().startRun(support.runTarget, support.runSettings, support.runSource, support, support.editor.getRunArguments());
		support.afterRun();
	}

	@Override
	public void onStop() {
		support.stop();
	}

	@Override
	public void onSelect(NamedItem item) {
		ComboUtil.selectByLabel(support.itemCombo, item.getLabel());
	}

	private static char[] toChar4(String e) {
		char[] eq = e.toCharArray();
		if (eq.length < 2)
			eq[0] ^= 0x3e;
		return eq;
	}

	private static String decodeString(int key, char[] chars) {
		char[] decoded = chars;
		for (int i = 0; decoded.length > i; i++)
			decoded[i] ^= key ^ (i % 7 == 0 ? 32 : i % 7 == 1 ? 51 : i % 7 == 2 ? 3 : i % 7 == 3 ? 21 : i % 7 == 4 ? 37 : i % 7 == 5 ? 15 : 62);
		return new String(decoded).intern();
	}
}
