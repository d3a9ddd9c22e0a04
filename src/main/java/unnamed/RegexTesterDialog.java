package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import solsavo.tool.SolsaVoDialog;

public final class RegexTesterDialog extends SolsaVoDialog {
    private JTextArea patternArea;
    private JTextArea inputArea;
    private JTextArea resultArea;

    private static final String[] strings;

    // Decodes the dialog's strings from their two stored segments.
    static {
	String[] decoded = new String[26];
	int count = 0;
	String data = "";
	int length = "".length();
	char chunkLength = '\u0006';
	int pos = -1;
	while (true) {
	    pos++;
	    decoded[count++] = decode(93, toXorChars(data.substring(pos, pos + chunkLength)));
	    if ((pos += chunkLength) >= length) {
		break;
	    }
	    chunkLength = data.charAt(pos);
	}
	data = "";
	length = "".length();
	chunkLength = '\u0007';
	pos = -1;
	while (true) {
	    pos++;
	    decoded[count++] = decode(2, toXorChars(data.substring(pos, pos + chunkLength)));
	    if ((pos += chunkLength) >= length) {
		break;
	    }
	    chunkLength = data.charAt(pos);
	}
	strings = decoded;
    }

    /**
     * Create dialog for testing various regular expressions.
     */
    public RegexTesterDialog(Window frame) {
	super(frame);
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	String projectName = AppInfo.getAppName(null);
	if (projectName == null) {
	    setTitle(strings[12]);
	} else {
	    setTitle(projectName + strings[1]);
	}
	patternArea = new LabeledTextArea(4, 40, strings[16]);
	inputArea = new LabeledTextArea(4, 40, strings[21]);
	resultArea = new LabeledTextArea(4, 40, strings[13]);
	resultArea.setEditable(false);
	String[] labels = {strings[4], strings[11], strings[6]};
	JTextArea[] areas = {patternArea, inputArea, resultArea};
	Container pane = getContentPane();
	GridBagLayout layout = new GridBagLayout();
	pane.setLayout(layout);
	GridBagConstraints con = new GridBagConstraints();
	con.insets = new Insets(5, 5, 5, 5); // individual fields overridden
	con.gridwidth = GridBagConstraints.REMAINDER;
	con.fill = GridBagConstraints.BOTH;
	con.weightx = 1; // show textboxes stretching horizontally

	JLabel introLabel = new JLabel(strings[18]);
	layout.setConstraints(introLabel, con);
	pane.add(introLabel);
	for (int i = 0; i < labels.length; i++) {
	    con.weighty = 0.0001; // labels stay small so extra space goes into the boxes
	    con.insets.bottom = 0;
	    JLabel label = new JLabel(labels[i]);
	    layout.setConstraints(label, con);
	    pane.add(label);
	    con.insets.bottom = 5;
	    con.insets.top = 0;
	    con.weighty = 1;
	    JScrollPane textSpace = new JScrollPane(areas[i]);
	    textSpace.setBorder(LineBorder.createBlackLineBorder());
	    layout.setConstraints(textSpace, con);
	    pane.add(textSpace);
	    con.insets.top = 5;
	}
	// Create buttons at the bottom of the window.
	String[] buttonStrings = {
	    strings[19], strings[9], strings[25]
	};
	con.weighty = .0001;
	con.weightx = .0001; // buttons as small as possible
	con.gridwidth = 1;
	con.fill = GridBagConstraints.NONE;
	JButton defaultButton = null;
	for (int i = 0; i < buttonStrings.length; i++) {
	    if (i == buttonStrings.length - 1) {
		con.gridwidth = GridBagConstraints.REMAINDER;
	    }
	    JButton button = new JButton(buttonStrings[i]);
	    if (i == 0) {
		defaultButton = button;
	    }
	    layout.setConstraints(button, con);
	    pane.add(button);
	    button.addActionListener(e -> {
		String cmd = e.getActionCommand();
		if (cmd.equals(strings[10])) {
		    resultArea.setText(runMatch(true));
		} else
		    if (cmd.equals(strings[7])) {
			dispose();
		    } else
			if (cmd.equals(strings[2])) {
			    resultArea.setText(runMatch(false));
			}
	    });
	}
	getRootPane().setDefaultButton(defaultButton);
	pack();
	setLocationRelativeTo(frame);
    }

    /** Format for seeing the match and group structure of a regular expression. */
    private static String formatGroups(MatchResult result) {
	StringBuilder sb = new StringBuilder();
	int groupCount = result.groupCount();
	if (groupCount == 0) {
	    sb.append(strings[5]);
	}
	for (int j = 1; j < groupCount + 1; j++) {
	    sb.append(strings[0]);
	    sb.append(j);
	    sb.append(strings[22]);
	    sb.append(result.group(j));
	    sb.append(strings[3]);
	}
	return sb.toString();
    }

    private String runMatch(boolean matches) {
	StringBuilder sb = new StringBuilder();
	Pattern pattern;
	try {
	    pattern = Pattern.compile(patternArea.getText());
	} catch (PatternSyntaxException ex) {
	    return strings[15] + ExceptionMessages.messageOf(ex);
	}
	String input = inputArea.getText();
	if (input.length() == 0) {
	    sb.append(strings[23]);
	} else if (matches) {
	    try {
		Matcher m = pattern.matcher(input);
		if (m.matches()) {
		    MatchResult result = m.toMatchResult();
		    sb.append(formatGroups(result));
		} else {
		    sb.append(strings[14]);
		}
	    }
	    catch (StackOverflowError e) {
		sb.append(strings[8]);
	    }
	} else {
	    try {
		Matcher m = pattern.matcher(input);
		int i = 0;
		while (m.find()) {
		    sb.append(strings[20]);
		    sb.append(i + 1);
		    sb.append("\n");
		    MatchResult result = m.toMatchResult();
		    sb.append(formatGroups(result));
		    sb.append("\n");
		    i++;
		}
		if (i == 0) {
		    sb.append(strings[24]);
		}
	    }
	    catch (StackOverflowError e) {
		sb.append(strings[17]);
	    }
	}
	return sb.toString();
    }

    private static char[] toXorChars(String s) {
	char[] chars = s.toCharArray();
	if (chars.length < 2) {
	    chars[0] ^= 0x2e;
	}
	return chars;
    }

    private static String decode(int key, char[] chars) {
	for (int i = 0; i < chars.length; i++) {
	    int mask;
	    switch (i % 7) {
		case 0:
		    mask = 12;
		    break;
		case 1:
		    mask = 12;
		    break;
		case 2:
		    mask = 11;
		    break;
		case 3:
		    mask = 73;
		    break;
		case 4:
		    mask = 4;
		    break;
		case 5:
		    mask = 77;
		    break;
		default:
		    mask = 46;
		    break;
	    }
	    chars[i] = (char) (chars[i] ^ (key ^ mask));
	}
	return new String(chars).intern();
    }

}
