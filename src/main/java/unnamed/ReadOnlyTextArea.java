/*
 * Builds a word-wrapping text area that cannot be edited, copying its font, background and a
 * disabled text color from an unshown JLabel so it looks like a label. It is disabled,
 * unfocusable, borderless and non-opaque. updateUI recopies that styling after a look-and-feel
 * change. Its accessible name is a static string built by the two private helpers.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.border.Border;

/** A non-editable, wrapping text area styled like a label. */
public class ReadOnlyTextArea extends LabeledTextArea
{
	private JLabel template = new JLabel();
	private static final String placeholder = decodeString(88, decodeChars(""));
	
	public ReadOnlyTextArea(String text)
	{
		super(text, placeholder);
		setFont(template.getFont());
		setBackground(template.getBackground());
		// The overridden setBorder always passes null, so any border, including one installed by a
		// look and feel, is dropped.
		setBorder(null);
		setDisabledTextColor(ColorUtil.disabled(template.getForeground()));
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
		setEnabled(false);
		setSize(100, 100);
		setOpaque(false);
	}
	
	@Override
	public boolean isFocusable()
	{
		return false;
	}
	
	@Override
	public void setBorder(Border border)
	{
		super.setBorder(null);
	}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		// The superclass constructor calls updateUI before the template field is assigned, so a
		// null template must be skipped.
		if (template == null)
			return;
		template.updateUI();
		setFont(template.getFont());
		setBackground(template.getBackground());
		setDisabledTextColor(ColorUtil.disabled(template.getForeground()));
	}
	
    private static char[] decodeChars(String encrypted)
    {
        char chars[] = new char[encrypted.toCharArray().length];
        chars = encrypted.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x76;
        }
        return chars;
    }    
    
    private static String decodeString(int key, char[] chars)
    {   
        for (int i = 0; i < chars.length; i++)
        {
            // XORs each char with key XOR a constant chosen by i % 7, so the constants repeat
            // every seven characters.
            chars[i] ^= (key ^ switch (i % 7) {
                case 0 -> 0x27;
                case 1 -> 0x2d;
                case 2 -> 0x1;
                case 3 -> 0x11;
                case 4 -> 0xb;
                case 5 -> 0x6b;
                default -> 0x76;
            });
        }
        return new String(chars).intern();
    }
}
