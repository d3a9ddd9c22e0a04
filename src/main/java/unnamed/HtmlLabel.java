package unnamed;

import javax.swing.JLabel;

/**
 * A label for a message of several lines. Plain text is shown with its line
 * breaks; text that starts with "&lt;html&gt;" is shown as it is.
 */
public class HtmlLabel extends JLabel
{
	private final String plainText;

	public HtmlLabel(String text)
	{
		if (text.regionMatches(true, 0, "<html>", 0, 6))
		{
			plainText = text.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "")
					.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
			setText(text);
		}
		else
		{
			plainText = text;
			setText("<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\n", "<br>") + "</html>");
		}
	}

	/** The text without markup, e.g. to copy it. */
	public String getPlainText()
	{
		return plainText;
	}
}
