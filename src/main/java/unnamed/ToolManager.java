package unnamed;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Makes the menus and tool bar parts that the document windows share (lists
 * of files or windows to go to, the window's notes, the open project) and
 * keeps those that are in use up to date; a window releases them when it
 * closes.
 */
public class ToolManager
{
	/** A list of entries that a menu or tool bar part offers; choosing one acts on it. */
	public interface Provider
	{
		/** The name of the menu or list. */
		String getName();

		/** The entries offered now, in the order shown. */
		List<?> getEntries();

		/** Acts on a chosen entry. */
		void choose(Object entry);
	}

	private final List<Runnable> refreshers = new ArrayList<Runnable>();
	private final List<Object> owners = new ArrayList<Object>();

	private void register(Object owner, Runnable refresher)
	{
		owners.add(owner);
		refreshers.add(refresher);
		refresher.run();
	}

	private void unregister(Object owner)
	{
		int index = owners.indexOf(owner);
		if (index < 0)
			return;
		owners.remove(index);
		refreshers.remove(index);
	}

	/** Brings every part in use up to date (after a window, file or project changed). */
	public void refresh()
	{
		for (Runnable refresher : new ArrayList<Runnable>(refreshers))
			refresher.run();
	}

	/** Returns a tool bar list of the provider's entries; choosing one acts on it. */
	public List<JComponent> createProviderComponents(Provider provider)
	{
		JComboBox<Object> combo = new JComboBox<Object>();
		combo.setToolTipText(provider.getName());
		boolean[] filling = new boolean[1];
		Runnable fill = () -> {
			filling[0] = true;
			combo.removeAllItems();
			for (Object entry : provider.getEntries())
				combo.addItem(entry);
			combo.setSelectedIndex(-1);
			combo.setEnabled(combo.getItemCount() > 0);
			filling[0] = false;
		};
		combo.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				fill.run();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
		combo.addActionListener(e -> {
			if (!filling[0] && combo.getSelectedItem() != null)
				provider.choose(combo.getSelectedItem());
		});
		List<JComponent> components = new ArrayList<JComponent>();
		components.add(new JLabel(provider.getName() + " "));
		components.add(combo);
		register(combo, fill);
		return components;
	}

	/** Returns a menu of the provider's entries; choosing one acts on it. */
	public ActionButton createProviderMenu(Provider provider)
	{
		ActionButton menu = new ActionButton(provider.getName());
		Runnable fill = () -> {
			menu.removeAll();
			for (Object entry : provider.getEntries())
				menu.addItem(new JMenuItem(entry.toString()), e -> provider.choose(entry));
			menu.setEnabled(menu.getItemCount() > 0);
		};
		menu.addMenuListener(new MenuListener()
		{
			@Override
			public void menuSelected(MenuEvent e)
			{
				fill.run();
			}

			@Override
			public void menuDeselected(MenuEvent e)
			{
			}

			@Override
			public void menuCanceled(MenuEvent e)
			{
			}
		});
		register(menu, fill);
		return menu;
	}

	/**
	 * Returns tool bar buttons that copy or show the notes that the supplier
	 * gives, with a label before them if withLabel is set.
	 */
	public List<JComponent> createToolComponents(boolean withLabel, Supplier<String> notes)
	{
		List<JComponent> components = new ArrayList<JComponent>();
		if (withLabel)
			components.add(new JLabel("Notes "));
		JButton copy = new JButton("Copy");
		copy.setToolTipText("Copies the notes");
		copy.addActionListener(e -> copyNotes(notes));
		JButton show = new JButton("Show");
		show.setToolTipText("Shows the notes");
		show.addActionListener(e -> showNotes(show, notes));
		components.add(copy);
		components.add(show);
		return components;
	}

	/** Returns a menu that copies or shows the notes that the supplier gives. */
	public ActionButton createToolMenu(Supplier<String> notes)
	{
		ActionButton menu = new ActionButton("Notes");
		menu.addItem(new JMenuItem("Copy notes"), e -> copyNotes(notes));
		menu.addItem(new JMenuItem("Show notes"), e -> showNotes(menu, notes));
		return menu;
	}

	private static void copyNotes(Supplier<String> notes)
	{
		String text = notes.get();
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
			new StringSelection(text == null ? "" : text), null);
	}

	private static void showNotes(JComponent parent, Supplier<String> notes)
	{
		String text = notes.get();
		JOptionPane.showMessageDialog(parent, text == null || text.isEmpty() ? "No notes" : text, "Notes",
			JOptionPane.PLAIN_MESSAGE);
	}

	/** Returns a panel that names the open project. */
	public JPanel createPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		panel.setOpaque(false);
		JLabel label = new JLabel();
		panel.add(label);
		register(panel, () -> {
			Project project = Workbench.getInstance().getProject();
			label.setText(project == null ? "" : project.getName());
		});
		return panel;
	}

	public void releaseComponents(List<JComponent> components)
	{
		for (JComponent component : components)
			unregister(component);
	}

	public void releasePanel(JPanel panel)
	{
		unregister(panel);
	}

	public void releaseProviderMenu(ActionButton menu)
	{
		unregister(menu);
	}

	public void releaseToolMenu(ActionButton menu)
	{
		unregister(menu);
	}
}
