package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog listing preset entries; the selected ones can be added to the
 * entry list.
 */

class SelectEntriesDialog extends SolsaVoDialog implements ActionListener
{

	// Constructor

	SelectEntriesDialog( final EntryListDialog entryList)
	{
		super(entryList.dialog, false);
		this.entryList = entryList;
		FormPanel form = new FormPanel();
		getContentPane().add(form);
		table = new NineRowTable(this, 2, null, entryList); 
		table.setShowGrid(false);

		tableModel = (RowTableModel)table.getModel();

		// Position and layout the dialog

		form.add( new TableScrollPane(this, table),
				543);

		form.addButtonRow(texts[6], texts[5], 515, this);
		form.finishLayout();

		setTitle(texts[4]);
	}

	/**
	 * Handles the dialog's buttons: adds the selected entries to the
	 * entry list, or hides the dialog.
	 */

	public void actionPerformed(ActionEvent e)
	{		

		final String command = e.getActionCommand();

		if (command.equals(texts[1]))
		{
			final int[] rows = table.getSelectedRows();

			for (int row : rows)
			{
				ConfigEntry entry = (ConfigEntry)tableModel.valueAtRow(row);
				ConfigEntry newEntry = new ConfigEntry(entry);
				if( ! entryList.model.containsItem( newEntry ) )
				{
					entryList.model.addItem( newEntry );
				}
			}
		}
		else if (command.equals(texts[2]))
		{
			setVisible(false);
		} 
	}

	/**
	 * Loads the table with the preset entries and the owner's entries,
	 * skipping entries already in the table.
	 */

	public void loadEntries()
	{
		tableModel.clearRows();  

		// Preset entries

		try
		{
			tableModel.addRow(new ConfigEntry(texts[3]));
			tableModel.addRow(new ConfigEntry(texts[7]));
			tableModel.addRow(new ConfigEntry(texts[0]));
		}
		catch (EntryException e){}

		List<ConfigEntry> list = new ArrayList<ConfigEntry>();

		for (String string : entryList.owner.getEntryText().split("\n"))
		{
			try
			{
				list.add(new ConfigEntry(string));
			}
			catch (EntryException e){}  // Ignore invalid entry
		}

		Collections.sort(list);

		for (ConfigEntry entry : list)
		{
			if (!tableModel.containsRow(entry))
			{
				tableModel.addRow(entry);
			}
		}
		pack();

	}  


	// -----------------------------
	// private Member Data
	// -----------------------------
	private RowTableModel tableModel;
	private SearchableTable table;
	final EntryListDialog entryList;

	private static final String[] texts;

	// Decodes the packed texts.
	static
	{
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u0005';
		int pos = -1;
		outer: while (true)
		{
			int key = 91;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true)
			{
				int previousStage = stage;
				String text = decode(key, toChars(part));
				switch (stage)
				{
				case 0:
					decoded[count++] = text;
					if ((pos += partLength) < packedLength)
					{
						partLength = packed.charAt(pos);
						break;
					}
					texts = decoded;
					break outer;
				default:
					decoded[count++] = text;
					if ((pos += partLength) < packedLength)
					{
						partLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					partLength = '\u0012';
					pos = -1;
					break;
				}
				key = 95;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	private static char[] toChars(String part)
	{
		char[] chars = part.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x56;
		}
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		int length = chars.length;
		char[] buffer = chars;
		int seed = key;
		int index = 0;
		while (true)
		{
			int limit = length;
			char[] bufferCopy = buffer;
			int seedCopy = seed;
			length = limit;
			if (limit <= index)
			{
				return new String(buffer).intern();
			}
			char[] target = buffer;
			int mask = seed;
			int position = index;
			char c = target[position];
			int salt;
			switch (index % 7)
			{
			case 0:
				salt = 86;
				break;
			case 1:
				salt = 52;
				break;
			case 2:
				salt = 95;
				break;
			case 3:
				salt = 38;
				break;
			case 4:
				salt = 70;
				break;
			case 5:
				salt = 101;
				break;
			default:
				salt = 86;
				break;
			}
			target[position] = (char) (c ^ (mask ^ salt));
			index++;
		}
	}
}
