package solsavo.viewer.text;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import solsavo.Colors;
import solsavo.viewer.ViewerTransparency;
import unnamed.ThemeManager;

/**
 * Shows the text of a value in a read-only text area.
 */
public class TextAreaView implements ViewerTransparency
{
	private final ViewerTextArea textArea;
	private final JScrollPane scrollPane;
	private boolean viewerTransparent;

	/**
	 * @param name the accessible name of the text area
	 */
	public TextAreaView(String name)
	{
		textArea = new ViewerTextArea(this, name);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setBorder(createBorder(4));
		scrollPane = new JScrollPane(textArea);
	}

	public JComponent getComponent()
	{
		return scrollPane;
	}

	public void setText(String text)
	{
		textArea.setText(text);
		textArea.setCaretPosition(0);
	}

	public boolean isViewerTransparent()
	{
		return viewerTransparent;
	}

	@Override
	public void setViewerTransparent(boolean value)
	{
		viewerTransparent = value;
		scrollPane.setOpaque(!value);
		scrollPane.getViewport().setOpaque(!value);
		textArea.setBorder(createBorder(4));
		textArea.repaint();
	}

	/**
	 * Returns the border of the text area: a line when the view is not
	 * transparent, and an empty margin of the given width inside it.
	 */
	Border createBorder(int width)
	{
		Border margin = BorderFactory.createEmptyBorder(width, width, width, width);
		if (viewerTransparent)
			return margin;
		return BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(ThemeManager.getInstance().getColor(Colors.FG_SUBDUED)), margin);
	}
}
