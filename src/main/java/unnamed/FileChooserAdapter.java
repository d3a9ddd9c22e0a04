package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JFileChooser;

public class FileChooserAdapter implements FileChooserSource {
	private FileChooserImpl dialog;
	private boolean approved;
	private FileSelectionType dialogType;
	@Override
	public File choose(Component parent, String prompt, FileSelectionType type) {
		if (dialog == null || type != dialogType) {
			dialog = new FileChooserImpl(DialogType.CHOOSE, parent, prompt, EnumSet.noneOf(ChooserOption.class), null);
			dialogType = type;
			if (type != FileSelectionType.DIRECTORY) {
				ExtensionFileFilter filter = new ExtensionFileFilter(strings[2]);
				dialog.addChoosableFileFilter(filter);
				dialog.setFileFilter(filter);
			}
			dialog.getDialog().setModal(true);
			dialog.setCurrentDirectory(AppState.getFile());
			if (type == FileSelectionType.DIRECTORY)
				dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			dialog.addActionListener(event -> {
				if (event.getActionCommand().equals(strings[1])) {
					approved = true;
					dialog.setDialogVisible(false);
				}
			});
		}
		dialog.setDialogTitle(strings[0] + prompt);
		approved = false;
		dialog.setDialogVisible(true);
		if (!approved)
			return null;
		return dialog.getSelectedFile();
	}

	private static final String[] strings;
	// Decodes the string table from an encoded blob
	static {
		String[] decodedStrings = new String[3];
		int i = 0;
		String blob = "";
		int blobLength = "".length();
		char partLength = '\u0007';
		int pos = -1;
		while (true) {
			pos++;
			String s = blob.substring(pos, pos + partLength);
			decodedStrings[i++] = decodeString(13, toChars(s));

			if ((pos += partLength) >= blobLength)
				break;
			partLength = blob.charAt(pos);
		}
		strings = decodedStrings;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0xe;
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		char[] decoded = chars;
		for (int i = 0; decoded.length > i; i++)
			decoded[i] ^= key ^ (i % 7 == 0 ? 8 : i % 7 == 1 ? 1 : i % 7 == 2 ? 43 : i % 7 == 3 ? 3 : i % 7 == 4 ? 61 : i % 7 == 5 ? 40 : 14);
		return new String(decoded).intern();
	}
}
