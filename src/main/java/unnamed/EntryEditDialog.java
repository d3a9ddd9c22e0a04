/*
 * Provides a dialog with name and value fields that either appends a new entry to the owning entry
 * list's model or replaces the entry at a loaded row. In replace mode the dialog is modal, and
 * loadRow must be called before storing so that row points at the entry. In add mode row stays -1,
 * and a pin toggle can keep the dialog open across stores. actionPerformed joins name and value
 * with a space, parses the result, rejects duplicates and then updates the model. All labels and
 * command strings come from a text table that the class initializer fills once.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog with name and value fields for adding a new entry or replacing
 * an existing one.
 */

class EntryEditDialog extends SolsaVoDialog implements ActionListener
{
	// Constructor

	EntryEditDialog( final EntryListDialog entryList, final boolean adding )
	{
		super(entryList.dialog, false);
		this.entryList = entryList;
		// -1 means no row is loaded; add mode keeps this value and passes it to isDuplicate.
		row = -1;
		this.adding = adding;

		if (!this.adding)
		{
			// Only replace mode blocks input to the owner while the dialog is open.
			setModal(true);
		}
		FormPanel form = new FormPanel();
		getContentPane().add(form);

		// Insert pin button if entries are added rather than replaced

		if (this.adding)
		{
			// The pin button exists only in add mode and stays null otherwise, which is why the
			// store path checks it for null.
			pinButton = new ToggleButton( texts[13],
					texts[9],
					IconFactory.getIcon(IconType.PIN),
					IconFactory.getIcon(IconType.PIN_OFF),
					texts[4],
					false );
			pinButton.setMargin(new Insets(0, 0, 0, 0));
			form.add(pinButton, 512);
		}

		// Insert fields and buttons

		form.addLabel( texts[7], 523 );
		final String nameHint = texts[11];
		form.addLabel( nameHint, 34305 );
		nameField = new LabeledField(30, nameHint);
		form.add(nameField, 3);
		final String valueHint = texts[10];
		form.addLabel( valueHint, 34305 );
		form.addLabel( texts[1], 33793 );
		valueField = new LabeledField( valueHint );
		form.add(valueField, 3);
		// The buttons report to this dialog, and actionPerformed tells them apart by their action
		// command text.
		form.addButtonRow( texts[8], texts[17], 515, this );

		form.finishLayout();

		setTitle(this.adding ? texts[18] : texts[6]);  
	}

	/**
	 * Handles the dialog's buttons.
	 */

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if (command.equals(texts[14]))
		{
			// Store the entry

			String name = nameField.getText().trim();
			String value = valueField.getText().trim();

			// The entry is rejected only when both fields are empty; with one empty field the
			// joined text still gets its space, for example name "a" and value "" give "a ".
			if (name.equals("") && value.equals(""))
			{
				Dialogs.showWarning(this, texts[15]);
				return;
			}

			try
			{

				// A parse failure throws EntryException, which the catch below turns into a
				// warning while leaving the dialog open and the model untouched.
				ConfigEntry entry =
						new ConfigEntry( EntryListDialog.parseEntry(name + ' ' + value) );
				if (entryList.model.isDuplicate(entry, row))
				{
					// On a duplicate the model is not changed and the dialog stays open for
					// correction.
					Dialogs.showWarning(this, texts[16]);
					return;
				}
				else
				{
					if (adding)
					{
						entryList.model.addItem(entry);
					}
					else
					{
						entryList.model.setItemAt( row, entry );
					}
				}
			}
			catch( EntryException ex)
			{
				Dialogs.showWarning(this, texts[2] + ExceptionMessages.messageOf(ex));
				return;
			}

			// When pinned, the dialog stays open with its fields unchanged so another entry can be
			// added.
			if (pinButton != null && pinButton.isSelected())
			{
				return;
			}
			setVisible(false);
		}
		else if (command.equals(texts[21]))
		{
			setVisible(false);
		}
	}

	/**
	 * Clears the name and value fields.
	 */

	public void clearFields()
	{
		nameField.setText("");
		valueField.setText("");
		pack();
	}

	/**
	 * Loads an entry for editing in the dialog.
	 *
	 * @param row - the current row being edited.
	 */

	public void loadRow(int row)
	{
		// The stored row is the one a later store replaces through setItemAt.
		this.row = row;
		ConfigEntry entry = (ConfigEntry)entryList.model.getItem(this.row);
		String text = ConfigEntry.displayText(entry);

		// Three particular display texts each load an empty name and a fixed value text instead of
		// being split.
		if (text.equals(texts[0]))
		{
			nameField.setText("");
			valueField.setText(texts[20]);
		}
		else if (text.equals(texts[12]))
		{
			nameField.setText("");
			valueField.setText(texts[3]);
		}
		else if (text.equals(texts[19]))
		{
			nameField.setText("");
			valueField.setText(texts[5]);
		}
		else
		{
			// Other texts are split at the first space, so "abc def ghi" gives name "abc" and
			// value "def ghi"; with no space, the whole text becomes the name.
			int index = ConfigEntry.displayText(entry).indexOf(' ');

			if (index < 0)
			{
				nameField.setText(ConfigEntry.displayText(entry));
				valueField.setText("");
			}
			else
			{
				nameField.setText(ConfigEntry.displayText(entry).substring(0, index));
				valueField.setText(ConfigEntry.displayText(entry).substring(index + 1));
			}
		}

		pack();
	}

	// -----------------------------------------
	// Private Member Data
	// -----------------------------------------
	private ToggleButton pinButton;
	private JTextField nameField;
	private JTextField valueField;
	private boolean adding; 
	private int row;
	final EntryListDialog entryList;

	/**
	 * Filled once by the static initializer below; every label and command lookup indexes into it.
	 */
	private static final String[] texts;

	// Decodes the packed texts.
	static
	{
		String[] decoded = new String[22];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '&';
		int pos = -1;
		outer: while (true)
		{
			// Parts are read in pairs, each preceded by a length char. The first part of a pair is
			// decoded with key 97 and the second with key 104. Once pos passes the packed length,
			// the array is published.
			int key = 97;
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
					partLength = '\b';
					pos = -1;
					break;
				}
				key = 104;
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
			// Single-char parts get an extra XOR with 0x5a before decoding.
			chars[0] ^= 0x5a;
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
			// The salt cycles with period 7, and each char is XORed with key ^ salt; for example,
			// index 8 gives 8 % 7 = 1 and salt 34, so key 97 yields mask 67.
			switch (index % 7)
			{
			case 0:
				salt = 72;
				break;
			case 1:
				salt = 34;
				break;
			case 2:
				salt = 58;
				break;
			case 3:
				salt = 98;
				break;
			case 4:
				salt = 82;
				break;
			case 5:
				salt = 74;
				break;
			default:
				salt = 90;
				break;
			}
			target[position] = (char) (c ^ (mask ^ salt));
			index++;
		}
	}
}
