/*
 * Makes a panel holding a label, a level slider and a status label that can act as a popup menu
 * element. It is kept in two-way sync with a DockManager level. Moving the slider sets the
 * manager's level through DockManager.toLevel. A listener registered with the manager maps level
 * changes back to the slider position and refreshes the status label. getSubMenu lazily builds one
 * detached copy sharing the same manager, and UI updates cascade to that copy.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class SliderMenuItem extends FormPanel implements MenuElement, SubMenuProvider {

	private boolean dragging;
	private boolean hovering;
	private boolean detached;
	private SliderMenuItem submenu;
	
	final DockManager dockManager;
	
	private static final String[] labels;
	
	private static char[] toXorChars(String s) {
		
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 6;
		return chars;
	}
	
	static private String decodeString(int k, char[] s) {
		
		int length = s.length;
		char[] data = s;
		int cipher = k;
		int mask = 0;

		while (length > mask) {

			int key;
			switch (mask % 7) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 37;
				break;
			case 4:
				key = 15;
				break;
			case 5:
				key = 6;
				break;
			default:
				key = 6;
				break;
			}

			data[mask] ^= cipher ^ key;
			mask++;
		}

		return new String(data).intern();

	}

	static {
		
		// decode the string table, stored as length-prefixed chunks
		String text = "";
		String[] items = new String[2];
		int count = 0;
		int length = text.length();
		int k = 5;
		int offset = -1;
		while (true) {
			offset++;
			items[count++] = decodeString(112, toXorChars(text.substring(offset, offset + k)));
			if ((offset += k) >= length) {
				break;
			}
			k = text.charAt(offset);
		}
		
		labels = items;
	}
	
	SliderMenuItem(DockManager manager) {
		
		dockManager = manager;
		
		setOpaque(false);
		addLabel(labels[0], 1280);
		
		// The slider spans 0 to 40 and starts at the manager's current level, converted with
		// toSliderValue.
		JSlider slider = new LevelSlider(this, 0, 40, DockManager.toSliderValue(manager.currentLevel), manager);
		slider.getAccessibleContext().setAccessibleName(labels[1]);
		slider.setOpaque(false);
		add(slider, 1418);
		
		JLabel statusLabel = new JLabel();
		add(statusLabel, 1152);
		finishLayout();
		manager.showLevel(statusLabel);
		
		slider.addChangeListener(evt -> {
			
			manager.setLevel(DockManager.toLevel(slider.getValue()));
		});
		
		SliderListener syncListener = level -> {

			int sliderValue = DockManager.toSliderValue(level);
			// The slider is set only when its value differs, so no extra change event is fired
			// back into setLevel for a value it already shows.
			if(slider.getValue() != sliderValue) {
				slider.setValue(sliderValue);
			}
			manager.showLevel(statusLabel);
		};
		
		// The same listener is kept both in levelListeners and in menuListeners, where it is keyed
		// by this item.
		manager.levelListeners.add(syncListener);
		manager.menuListeners.put(this, syncListener);

	}


	@Override
	public Component getComponent() {
		
		return this;
	}

	@Override
	public MenuElement getSubMenu() {
		
		// The copy is built once and marked detached. Later calls refresh its UI instead of
		// creating another copy, so every call returns the same instance.
		if(submenu == null) {
			submenu = new SliderMenuItem(dockManager);
			submenu.detached = true;
		} else {
			submenu.updateUI();
		}
		
		return submenu;
	}
	
	@Override
	public MenuElement[] getSubElements() {
		
		return new MenuElement[0];
	}

	/**
	 * The menu-manager mouse, key and selection callbacks do nothing, so menu selection never
	 * changes this item's state.
	 */
	@Override
	public void processMouseEvent(MouseEvent e, MenuElement[] path, MenuSelectionManager manager) {
		
	}

	@Override
	public void processKeyEvent(KeyEvent e, MenuElement[] path, MenuSelectionManager manager) {
		
	}

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		if(submenu != null) {
			submenu.updateUI();
		}
	}

	static boolean isHovering(SliderMenuItem menuItem) {
		return menuItem.hovering;
	}

	/**
	 * Each setter returns the value it stores.
	 */
	static boolean setHovering(SliderMenuItem menuItem, boolean hover) {
		return menuItem.hovering = hover;
	}

	static boolean isDragging(SliderMenuItem menuItem) {
		return menuItem.dragging;
	}

	static boolean setDragging(SliderMenuItem menuItem, boolean dragging) {
		return (menuItem.dragging = dragging);
	}

	static boolean isDetached(SliderMenuItem menuItem) {
		return menuItem.detached;
	}

	static SliderMenuItem peekSubMenu(SliderMenuItem menuItem) {
		return menuItem.submenu;
	}
}
