package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class EntryListDialog {

    EntryHost owner;

    SolsaVoDialog dialog;
    
    private CheckableTable table;
    CheckableItemTableModel model;
    private ButtonBar toolbar;
    
    private EntryEditDialog addDialog;
    private EntryEditDialog editDialog;
    private SelectEntriesDialog optionsDialog;
    
    private static Pattern pattern;


    public EntryListDialog(Frame owner, EntryHost host) {

        this.owner = host;
        dialog = new SolsaVoDialog(owner);
        FormPanel formPanel = new FormPanel();
        dialog.setContentPane(formPanel);
        table = new TenRowTable(this, 2, null);
        table.setShowGrid(false);
		table.setTransferHandler(null); // Disables drag and drop.
        model = (CheckableItemTableModel) table.getModel();
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.getSelectionModel().addListSelectionListener((event) -> {
            if (event.getValueIsAdjusting())
                return;
            updateButtons(table.getSelectedRowCount());
        });
        TableScrollPane scrollPane = new TableScrollPane(this, table, 15, 1);
        formPanel.addLabel(strings[53], 34305);
        formPanel.addSpanning(scrollPane,
                      542, 3);

        ActionListener actionListener = (final ActionEvent event) -> {
            handleAction(event);
        };

        toolbar = formPanel.addButtonBar(strings[2], 1, actionListener, 16913);
        formPanel.addButtonRow(strings[59], strings[30], 515, (final ActionEvent event) -> {
            String s = event.getActionCommand();
            switch (s.hashCode()) {
                case 2011110042:
                    if (s.equals(strings[34])) {
                        dialog.setVisible(false);
                    }
                    break;
                case 2524:
                    if (!s.equals(strings[8])) {
                        break;
                    }
                    this.owner.setEntryText(exportEntries());
                    dialog.setVisible(false);
                    break;
                case 63476558:
                    if (!s.equals(strings[56])) {
                        break;
                    }
                    this.owner.setEntryText(exportEntries());
                    break;
                default:
                    break;
            }
        });
        formPanel.finishLayout();

        KeyBindings.bind(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), 67, ComboUtil.menuShortcutMask, dialog.getRootPane().getActionMap(), strings[1], actionListener);

        KeyBindings.bind(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), 86, ComboUtil.menuShortcutMask, dialog.getRootPane().getActionMap(), strings[4], actionListener);
        dialog.pack();
        updateButtons(0);
    }

    static String parseEntry(String entry) throws EntryException {
        String className;
        String methodName;
        String signature;
        Matcher matcher;
        entry = entry.trim();
        if(entry.length() == 0)
            throw new EntryException(strings[46]);
        entry = entry.replaceAll(strings[24], "")
             .replaceAll(strings[15], "")
             .replaceAll(strings[11], "")
             .replaceAll(strings[9], "");

        if(entry.equals(strings[32]))
            return strings[51];

        if(entry.equals(strings[33]))
            return strings[55];

        if(entry.equals(strings[43]))
            return strings[52];

        matcher = pattern.matcher(entry);
        if(!matcher.find(0)) {
            String check = TypeNames.firstInvalidIdentifier(entry, false);
            if(check != null)
                throw new EntryException(check);

            return entry;
        }

        className = entry.substring(0, matcher.start());
        if (!className.equals("")) {
            String check = TypeNames.firstInvalidIdentifier(className, false);
            if(check != null)
                throw new EntryException(check);
        }

        methodName = entry.substring(matcher.end());
        matcher = pattern.matcher(methodName);

        if(!matcher.find(0)) {
            if(methodName.startsWith(className + "")) {
                signature = strings[38] + methodName.substring(className.length());
                try {
                    String[] results = TypeNames.parseMethodSignature(signature);
                    return className + "" + results[1] + results[0];
                } catch (ParseException pe) {
                    throw new EntryException(ExceptionMessages.messageOf(pe));
                }
            }

            if(!methodName.equals(strings[12]))
                if(!methodName.equals(strings[0]))
                    if (!methodName.equals(strings[3])) {
                        String check = TypeNames.firstInvalidIdentifier(methodName, false);
                        if(check != null)
                            throw new EntryException(check);
                    }
                
            if (methodName.equals(className))
                methodName = strings[12];

            return className + "" + methodName;
        }

        try {
            String[] results = TypeNames.parseMethodSignature(methodName);
            return className + "" + results[1] + results[0];
        } catch (ParseException pe) {
            throw new EntryException(ExceptionMessages.messageOf(pe));
        }
    }

    static String[] splitEntry(String entry) throws EntryException {
        String[] results = new String[2];
        String trimmed = entry.trim();
        if(trimmed.indexOf('#') < 0) {
            String check = TypeNames.firstInvalidIdentifier(trimmed, false);
            if(check != null)
                throw new EntryException(check);

            results[0] = trimmed;
            results[1] = strings[60];
            return results;
        }

        String[] parts = entry.split("");
        if(parts.length != 2)
                throw new EntryException(strings[5]);

        if (!parts[0].equals("")) {
            String check = TypeNames.firstInvalidIdentifier(parts[0], false);
            if(check != null)
                throw new EntryException(check);
        }

        int parenIndex = parts[1].indexOf('(');
        if(parenIndex >= 0) {
            String methodName = parts[1].substring(0, parenIndex);
            String params = parts[1].substring(parenIndex);

            if(methodName.equals(strings[12])) {
                String formatted = TypeNames.formatMethod(params, parts[0], null);
                String prefix = strings[50];
                if (formatted.startsWith(prefix))
                    formatted = formatted.substring(prefix.length());
                results[0] = parts[0] + ' ' + formatted;
                results[1] = strings[41];
            } else if(methodName.equals(strings[0]) && params.equals(strings[25])) {
                results[0] = parts[0] + ' ' + TypeNames.formatMethod(params, methodName, null);
                results[1] = strings[42];
            } else {
                results[0] = parts[0] + ' ' + TypeNames.formatMethod(params, methodName, null);
                results[1] = strings[22];
            }

            return results;
        }

        if(!parts[1].equals(strings[23]) && !parts[1].equals(strings[48]) && !parts[1].equals(strings[10])) {
            String check = TypeNames.firstInvalidIdentifier(parts[1], false);
            if(check != null)
                throw new EntryException(check);
        }

        if (parts[1].equals(strings[12]) && !parts[0].equals("")) {
            results[0] = parts[0] + ' ' + parts[0];
            results[1] = strings[54];
            return results;
        }

        if (parts[1].equals(strings[0])) {
            results[0] = strings[31];
            results[1] = strings[61];
        } else if (parts[1].equals(strings[12])) {
            results[0] = strings[37];
            results[1] = strings[58];
        } else if (parts[1].equals(strings[3])) {
            results[0] = strings[19];
            results[1] = strings[35];
        } else {
            results[0] = parts[0] + ' ' + parts[1];
            results[1] = strings[7];
        }

        return results;
    }


    public void showWithTitle(Component relativeTo, String entryType) {
        dialog.setTitle(new StringBuilder().append(strings[44]).append(entryType).append(strings[40]).toString());
        if(dialog.isVisible()) {
            dialog.toFront();
            return;
        }

        loadEntries(owner.getEntryText());
        dialog.setLocationRelativeTo(relativeTo);
        dialog.setVisible(true);
    }
	
	/**
	 *  Handles the action event when the toolbar stuff got called.
	 * 
	 *  @param event the event.
	 */
    public void handleAction(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(strings[13])) {
				// Shows the window to add entries.
                if (null == addDialog) {
                    addDialog = new EntryEditDialog(this, true);
                }
                addDialog.clearFields();
                addDialog.setLocationRelativeTo(this.dialog);
                addDialog.setVisible(true);
        } else if (command.equals(strings[29])) {
				// Asks for confirmation and removes the selected rows.
                {
                    int[] selectedRows = table.getSelectedRows();
                    if (0 == selectedRows.length) {
                        return;
                    }
                    String message;
                    if (selectedRows.length > 1) {
                        message = new StringBuilder().append(strings[49]).append(selectedRows.length).append(strings[6]).toString();
                    } 
					else {
                        message = new StringBuilder().append(strings[27]).append(model.getItem(selectedRows[0])).append(strings[20]).toString();
                    }
                    if (0 != Dialogs.showQuestion(this.dialog, message, strings[14], strings[45], strings[30]).getOption()) {
                        return;
                    }
					
                    for (int index = selectedRows.length - 1; index >= 0; --index)
                        model.removeItemAt(selectedRows[index]);
                }
        } else if (command.equals(strings[39])) {
				// Shows the entry selection window.
                if (null == this.optionsDialog) {
                    this.optionsDialog = new SelectEntriesDialog(this);
                }
                optionsDialog.loadEntries();
                optionsDialog.setLocationRelativeTo(dialog, SolsaVoDialog.Location.RIGHT);
                optionsDialog.setVisible(true);
        } else if (command.equals(strings[26])) {
				// Shows a window to edit an entry.
                {
					final int selectedRow = table.getSelectedRow();
                    if (selectedRow < 0)
                        return;
					
                    if (null == editDialog) {
                        editDialog = new EntryEditDialog(this, false);
                    }
                    editDialog.loadRow(selectedRow);
                    editDialog.setLocationRelativeTo(this.dialog);
                    editDialog.setVisible(true);
				}
        } else if (command.equals(strings[47])) {
				{
					// Gets the selected rows.
					final int[] selectedRows = table.getSelectedRows();
					
					if (0 == selectedRows.length) {
						return;
					}
					
					// Builds the data to copy.
                    final StringBuilder sb = new StringBuilder();

					for (int i = 0; i < selectedRows.length; ++i) {
						if (i > 0) {
							sb.append('\n');
						}
						
						final ConfigEntry entry = (ConfigEntry) model.getItem(selectedRows[i]);
						if(!entry.isEnabled()) {
							sb.append('-');
						}
						sb.append(ConfigEntry.displayText(entry));
					}
					
					// Creates the selection and stores it into the clipboard.
					final StringSelection selection = new StringSelection(sb.toString());
					ClipboardUtil.setContentsRetrying(dialog.getToolkit().getSystemClipboard(), selection, selection, true, dialog);
				}
        } else if (command.equals(strings[4])) {
				{
					// Gets the clipboard contents.
					final Transferable transferable = ClipboardUtil.getContentsRetrying(dialog.getToolkit().getSystemClipboard(), this, true, dialog);

					if (transferable == null) {
						return;
					}
					
					// Gets the data to paste.
					final Object data = ClipboardUtil.getTransferData(transferable, DataFlavor.stringFlavor);
					if (data instanceof String) {
						pasteEntries((String) data);
					}
				}
        } else if (command.equals(strings[21])) {
                final Object[] items = model.itemArray();
                Arrays.sort(items);
                for(int index = 0; index < items.length; index++)
                    model.setItemAt((CheckableItem) items[index], index);
        }

    }

    /**
     *	Pastes entries.
	 * 
	 *	@param data the clipboard data.
     */
    private void pasteEntries(final String data) {
        ConfigEntry entry;
		
		if (null == data) {
			return;
		}

		// Splits the data.
        String[] entries = data.split("\n");
		
        for (String entry1 : entries) {
            boolean isEnabled = true;
            if (entry1.startsWith("")) {
                entry1 = entry1.substring(1);
                isEnabled = false;
            }
            try {
                entry = new ConfigEntry(EntryListDialog.parseEntry(entry1));
                if (!isEnabled) {
                    entry.setEnabled(false);
                }
                if (model.containsItem(entry)) {
					continue;
				}
                model.addItem(entry);
            } 
			catch (EntryException e) {
				// Invalid entries are skipped.
            }
        }
    }

    private String exportEntries() {
        if(model.getRowCount() == 0)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int index = 0; index < model.getRowCount(); index++) {
            ConfigEntry entry = (ConfigEntry) model.getItem(index);
            if(index > 0)
                sb.append('\n');

            if(!entry.isEnabled())
                sb.append('-');

            sb.append(ConfigEntry.storedText(entry));
        }

        return sb.toString();
    }

    /**
     *	Updates part of the buttons.
	 * 
	 *	@param rowSelection the number of selected rows.
     */
    private void updateButtons(int rowSelection) {
		// boolean that determines if some entry is selected.
        final boolean flag = rowSelection > 0;
        toolbar.setButtonsEnabled(flag);
        toolbar.findButton(strings[16]).setEnabled(true);
        toolbar.findButton(strings[28]).setEnabled(true);
		// Needs exactly one selected row.
        toolbar.findButton(strings[18]).setEnabled(rowSelection == 1);
        toolbar.findButton(strings[17]).setEnabled(true);
        toolbar.findButton(strings[36]).setEnabled(true);
    }

    /**
     *	Loads the entries inside the main dialog.
	 * 
	 *	@param entries the entries to load separated by a new line.
     */
    private void loadEntries(final String entries) {
        ConfigEntry entry;
		
        model.clearItems();
		
		if (null == entries) {
			return;
		}

		// Splits the entries.
        final String[] split = entries.split("\n");

        for (String entry1 : split) {
            boolean isEnabled = true;
			
            if (entry1.startsWith("")) {
                entry1 = entry1.substring(1);
                isEnabled = false;
            }
            try {
                entry = new ConfigEntry(entry1);
                if (!isEnabled) {
                    entry.setEnabled(false);
                }
				
                if (model.containsItem(entry)) {
					continue;
				}
                model.addItem(entry);
            } 
			catch (EntryException e) {
				// Invalid entries are skipped.
            }
        }
    }
	
	private static final String strings[];
	static {
        // Decodes the string table in two parts, each with its own key.
        String[] decoded = new String[62];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '\b';
        int index = -1;
        int key = 108;
        boolean secondPart = false;
        while (true) {
            index++;
            decoded[count++] = decode(key, toChars(data.substring(index, index + chunkLength)));
            if ((index += chunkLength) < length) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = '\u0005';
            index = -1;
            key = 4;
            secondPart = true;
        }
        strings = decoded;
        pattern = Pattern.compile(strings[57]);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x55;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
