package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The auto-step delay of the debugger panel: slider menu items and the panel's speed bar set it,
 * and every slider shows it. Slider positions 0 to 40 stand for delays from 5 s down to about
 * 20 ms, halving every 5 positions.
 */
public class DockManager {
	private static final int SLOWEST = 5000;

	/** The delay in ms. */
	int currentLevel = toLevel(20);
	final List<SliderListener> levelListeners = new ArrayList<>();
	final Map<SliderMenuItem, SliderListener> menuListeners = new HashMap<>();
	private JPanel viewPanel;

	/** The delay of a slider position. */
	static int toLevel(int sliderValue) {
		return (int) Math.round(SLOWEST / Math.pow(2, sliderValue / 5.0));
	}

	/** The slider position of a delay. */
	static int toSliderValue(int level) {
		return (int) Math.round(5 * Math.log((double) SLOWEST / Math.max(1, level)) / Math.log(2));
	}

	/** Shows the delay on the label. */
	void showLevel(JLabel label) {
		label.setText(currentLevel >= 1000 ? String.format("%.1f s", currentLevel / 1000.0) : currentLevel + " ms");
	}

	/** Sets the delay and tells the listeners. */
	public void setLevel(int level) {
		if (level == currentLevel) {
			return;
		}
		currentLevel = level;
		for (SliderListener listener : new ArrayList<>(levelListeners)) {
			listener.levelChanged(level);
		}
	}

	/** The delay in ms. */
	public int getLevel() {
		return currentLevel;
	}

	public void addLevelListener(SliderListener listener) {
		levelListeners.add(listener);
	}

	/** The speed bar: a slider for the delay (made once). */
	public JPanel getViewPanel() {
		if (viewPanel == null) {
			viewPanel = new SliderMenuItem(this);
		}
		return viewPanel;
	}

	/** The slider item goes away: it no longer follows the delay. */
	public void release(SliderMenuItem item) {
		SliderListener listener = menuListeners.remove(item);
		if (listener != null) {
			levelListeners.remove(listener);
		}
	}
}
