package unnamed;

/** A field of the config dialog: its label and the export modes (MODE_* bits) it is written in. */
class FieldSpec {
	private final String label;
	private final int flags;

	FieldSpec(String label, int flags) {
		this.label = label;
		this.flags = flags;
	}

	static String label(FieldSpec spec) {
		return spec.label;
	}

	static int flags(FieldSpec spec) {
		return spec.flags;
	}
}
