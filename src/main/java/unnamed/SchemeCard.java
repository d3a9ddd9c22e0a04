package unnamed;

/**
 * The card of one scheme (source type) in the appearance dialog: its display styles, its indexed,
 * scroll and flag options, and the list of its stored records.
 */
class SchemeCard extends FormPanel {

	SchemeCard(AppearanceSettingsPanel owner, int scheme) {
		add(owner.createDisplayPanel(scheme), 0xb);
		add(owner.createIndexedPanel(scheme), 0xb);
		add(owner.createScrollPanel(scheme), 0xb);
		add(owner.createFlagPanel(scheme), 0xb);
		owner.listPanels[scheme] = new ListPanel(owner, scheme);
		add(owner.listPanels[scheme], 0x1f);
		finishLayout();
	}
}
