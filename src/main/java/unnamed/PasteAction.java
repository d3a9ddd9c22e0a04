package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Paste for the editor of a PasteTextComboBox: copied files are pasted as their
 * paths, anything else goes to the default paste action.
 */
class PasteAction extends TextAction {
	final PasteTextComboBox combo;

	PasteAction(PasteTextComboBox combo) {
		super("paste");
		this.combo = combo;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JTextComponent target = getTextComponent(event);
		if (target == null)
			target = (JTextField) combo.getEditor().getEditorComponent();
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		if (contents != null && contents.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			target.replaceSelection(FileDropHandler.textOf(contents));
		else
			PasteTextComboBox.defaultPasteAction.actionPerformed(event);
	}
}
