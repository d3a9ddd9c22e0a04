/*
 * Extends a combo box with undo and redo for its text editor, a size cap taken from a shared
 * reference combo box, and a client property mirrored onto the editor. The editor's document feeds
 * one UndoManager, and its listeners, key bindings and filter are reinstalled after each
 * look-and-feel change because updateUI may replace the editor. A layout flag makes getSize report
 * the real size during doLayout and a widened preferred size at other times. Action and property
 * keys come from a table built once when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

/**
 * Combo box with undo support for its text editor.
 *
 */
public class UndoableComboBox<T> extends JComboBox<T>
{
    /**
     * Shared by the undo and redo actions created in initialize; it keeps up to 1000 edits.
     */
    UndoManager undoManager = new UndoManager();

    private boolean layingOut;
    /**
     * Last non-null value read from the editor's client property during updateUI; it is published
     * again only by updateClientValue(true).
     */
    private Object clientValue;
    // This combo box is purely for determining the size of other combo boxes.
    private static JComboBox<String> sizeReference;
    private static String[] strings;
	/**
	 * Fills eight keys from two encoded blocks. The first block uses four-character chunks and key
	 * 86, the second sixteen-character chunks and key 61, and later chunks in each block are sized
	 * by the length character before them. The reference box is built afterwards because its
	 * single item comes from this table.
	 */
	static
	{
		{
			final String[] decoded = new String[8];
			int count = 0;
			String encrypted = "";
			int chunkLength = 4;
			int key = 86;
			// Two encoded blocks, each split into length-prefixed chunks.
			for (int pass = 0; pass < 2; pass++)
			{
				int length = encrypted.length();
				int pos = -1;
				while (true)
				{
					pos++;
					decoded[count++] = decrypt(key, xorChars(encrypted.substring(pos, pos + chunkLength)));
					if ((pos += chunkLength) >= length)
					{
						break;
					}
					chunkLength = encrypted.charAt(pos);
				}
				encrypted = "";
				chunkLength = 16;
				key = 61;
			}
			strings = decoded;
		}

		sizeReference = new JComboBox<String>();
		sizeReference.addItem(strings[4]);
	}

    public UndoableComboBox(String accessibleName)
	{
		super();
		initialize();
		getAccessibleContext().setAccessibleName(accessibleName);
	}

    public UndoableComboBox(T[] items, String accessibleName)
	{
		super(items);
		initialize();
		getAccessibleContext().setAccessibleName(accessibleName);
	}

    @Override
    public void doLayout()
	{
		layingOut = true;
		super.doLayout();
		layingOut = false;
	}

    @Override
    public Dimension getPreferredSize()
	{
		Dimension result = super.getPreferredSize();
		// Example: if this box wants 300 by 30 and the reference wants 120 by 24, the result is
		// 120 by 24; each side can only shrink.
		Dimension widest = sizeReference.getPreferredSize();
		if (result.height > widest.height)
		{
			result.height = widest.height;
		}
		if (result.width > widest.width)
		{
			result.width = widest.width;
		}
		return result;
	}

    /**
     * While laying out, returns the actual size; otherwise the preferred
     * size, widened to at least the actual width.
     */
    @Override
    public Dimension getSize()
	{
		Dimension current = super.getSize();
		if (layingOut)
		{
			return current;
		}
		// Example: a preferred width of 80 and an actual width of 100 give a width of 100, while
		// the preferred height is kept.
		Dimension desired = super.getPreferredSize();
		if (desired.width < current.width)
		{
			desired.width = current.width;
		}
		return desired;
	}

    public void updateUI()
	{
		ComboBoxEditor editor = getEditor();
		if (editor != null)
		{
			Component component = editor.getEditorComponent();
			if (component instanceof JTextField)
			{
				JTextField theEditor = (JTextField) component;
				// Detaches the old editor's document first, so the shared UndoManager stops
				// receiving edits from an editor the new UI may discard.
				theEditor.getDocument().removeUndoableEditListener(undoManager);
			}
		}
		super.updateUI();
		installEditorListeners();
		// The reference box is refreshed as well, so the cap it supplies matches the new look and
		// feel.
		sizeReference.updateUI();
		Object returnedValue = getClientProperty(strings[6]);
		if (returnedValue != null)
		{
			clientValue = returnedValue;
		}
		// Clears the published property after every UI change; it reappears only through an
		// explicit updateClientValue(true).
		updateClientValue(false);
	}

    private void initialize()
	{
		undoManager.setLimit(1000);
		getActionMap().put(strings[0], new UndoAction(this));
		getActionMap().put(strings[3], new RedoAction(this));
		installEditorListeners();
		addPopupMenuListener(new PopupListener(this));
	}

    private void installEditorListeners()
	{
		ComboBoxEditor editor = getEditor();
		if (editor != null)
		{
			Component component = editor.getEditorComponent();
			if (component instanceof JTextField)
			{
				JTextField theEditor = (JTextField) component;
				// Removing before adding keeps the manager registered only once when this runs
				// again for the same document.
				theEditor.getDocument().removeUndoableEditListener(undoManager);
				theEditor.getDocument().addUndoableEditListener(undoManager);
				// Earlier PopupShower listeners are removed so that repeated calls leave a single
				// one on the editor.
				for (MouseListener old : theEditor.getMouseListeners())
					if (old instanceof PopupShower) theEditor.removeMouseListener(old);
				theEditor.addMouseListener(new PopupShower(this, theEditor));
				ComboUtil.install(theEditor);
				Document document = theEditor.getDocument();
				if (document instanceof PlainDocument)
				{
					document.putProperty(strings[5], ComboUtil.createFilter());
				}
			}
		}
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				AccessUtil.keyStroke(KeyEvent.VK_Y), strings[2]);
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				AccessUtil.keyStroke(KeyEvent.VK_Z), strings[7]);
		ComboUtil.install(this);
	}

	void updateClientValue(boolean enabled)
	{
		// Passing false stores null, which removes the property from both this box and its editor
		// component.
		Object value = enabled ? clientValue : null;
		putClientProperty(strings[1], value);
		ComboBoxEditor editor = getEditor();
		if (editor != null)
		{
			Component component = editor.getEditorComponent();
			if (component instanceof JComponent)
			{
				((JComponent) component).putClientProperty(strings[6], value);
			}
		}
	}

    // Flips the character of a one-character chunk.
    private static char[] xorChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length < 2)
        {
            result[0] ^= 0x54;
        }
        return result;
    }

    // Decodes an embedded string constant.
    private static String decrypt(int key, char[] chars)
    {
        // XORs each character with the key combined with a mask that repeats every seven
        // positions.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 87;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 2;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
