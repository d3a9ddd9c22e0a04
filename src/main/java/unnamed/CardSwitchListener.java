package unnamed;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/** Shows the card named by the item chosen in the scheme box. */
final class CardSwitchListener implements ItemListener {
	private final JPanel cards;
	private final CardLayout layout;

	CardSwitchListener(AppearanceSettingsPanel owner, JPanel cards, CardLayout layout) {
		this.cards = cards;
		this.layout = layout;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			layout.show(cards, String.valueOf(e.getItem()));
		}
	}
}
