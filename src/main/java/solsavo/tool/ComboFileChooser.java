package solsavo.tool;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * A file path combo box (keeping the last paths used, accepting dropped files)
 * with a button that opens a file chooser.
 */
public class ComboFileChooser extends JPanel
{
	private final WideFileCombo combo;

	/**
	 * @param history the paths the list starts with, newest first
	 * @param directories true to choose directories, false for files
	 */
	public ComboFileChooser(String name, String[] history, boolean directories)
	{
		super(new BorderLayout(4, 0));
		combo = new WideFileCombo(this, 10, 10, true, history, name);
		JButton browseButton = new JButton("...");
		browseButton.getAccessibleContext().setAccessibleName(name);
		browseButton.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(combo.getText());
			chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				combo.setText(chooser.getSelectedFile().getPath());
		});
		add(combo, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
	}

	/**
	 * Returns the chosen file, or null if the path is empty, and puts the path
	 * at the top of the history.
	 */
	public File getFile()
	{
		String path = combo.getText().trim();
		if (path.isEmpty())
			return null;
		combo.rememberCurrent();
		return new File(path);
	}
}
