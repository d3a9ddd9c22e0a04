/*
 * Filters a chooser by a regular expression that is compiled once; directories always pass so the
 * user can browse.
 */
package unnamed;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files whose name matches a regular expression.
 */
public class FileExpFilter extends FileFilter {

	private final Pattern pattern;
	private final String description;

	public FileExpFilter(String regex, String description) {
		this.pattern = Pattern.compile(regex);
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		// matches() needs the whole name to match, so ".*\.txt" accepts "a.txt" but "\.txt"
		// accepts nothing.
		return file.isDirectory() || pattern.matcher(file.getName()).matches();
	}

	@Override
	public String getDescription() {
		return description;
	}
}
