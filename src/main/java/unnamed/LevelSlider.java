package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;

/**
 * The slider of a {@link SliderMenuItem}: it marks its item as hovered and dragged so the menu
 * stays open while it is used, and its tool tip shows the delay.
 */
public class LevelSlider extends JSlider {
	private final DockManager manager;

	public LevelSlider(SliderMenuItem item, int min, int max, int value, DockManager manager) {
		super(min, max, value);
		this.manager = manager;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				SliderMenuItem.setHovering(item, true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				SliderMenuItem.setHovering(item, false);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				SliderMenuItem.setDragging(item, true);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				SliderMenuItem.setDragging(item, false);
			}
		});
		setToolTipText("");
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		return DockManager.toLevel(getValue()) + " ms";
	}
}
