/*
 * Answers file-chooser queries mostly by delegating to NativeFileSystem and a shared
 * FileSystemUtil, adding fallbacks where the native side returns null. Entries are integer lists
 * fetched from CacheUtil by parent path and file name, and compareItems defines their order.
 * Static state is set up once at class load: a decoded string table, then a home directory whose
 * system property name comes from that table, then the FileSystemUtil instance. The
 * FileChooserSource and the filter list are built lazily per instance and reused afterwards.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public class FileSystemModel implements FileChooserView<List<Integer>> {

	/**
	 * Built from the system property named by strings[1]; getHomeDirectories puts it first when
	 * the collected set lacks it.
	 */
	private static File homeDirectory;
	private static FileSystemUtil fileSystemUtil;
	/**
	 * Created on the first getFileSystem call and returned by every later call on this instance.
	 */
	private FileChooserSource settings;
	/** List of all known file filters. */
	private List<FileFilter> fileFilters;

	/** Decoded string table. */
	private static final String strings[];
	static {
		// Three strings are decoded; each char is XORed with 'e' combined with a value chosen by
		// its position modulo 7.
		String as[] = new String[3];
		int i = 0;
		String s = "";
		int j1 = "".length();
		int i1 = 2;
		int j = -1;
		char c;
		while (true) {
			j++;
			char ac[] = s.substring(j, j + i1).toCharArray();
			// A one-char chunk gets an extra XOR with 0x15 before the main XOR loop.
			if (ac.length < 2)
				ac[0] = (char) (ac[0] ^ 0x15);
			for (int l = 0; ac.length > l; l++) {
				char c1 = ac[l];
				switch (l % 7) {
					default:
						c = '\025';
						break;

					case 0:
						c = '\025';
						break;

					case 1:
						c = '5';
						break;

					case 2:
						c = '(';
						break;

					case 3:
						c = '\005';
						break;

					case 4:
						c = 'A';
						break;

					case 5:
						c = '\b';
						break;
				}
				ac[l] = (char) (c1 ^ (c ^ 'e'));
			}
			as[i++] = (new String(ac)).intern();
			if ((j += i1) >= j1)
				break;
			// The next chunk's length is the char just after the current chunk; the j++ at the
			// loop top then skips that char.
			i1 = s.charAt(j);
		}

		strings = as;
	}

	static {
		// Static blocks run in textual order, so strings is already filled when strings[1] is read
		// here.
		homeDirectory = new File(System.getProperty(strings[1]));
		fileSystemUtil = FileSystemUtil.getInstance();
	}

	/**
	 * Empty lists sort last; otherwise shorter lists come first and
	 * single-entry lists are ordered by their value.
	 */
	@Override
	public int compareItems(List<Integer> c0, List<Integer> c1) {
		// Examples: [] vs [3] gives 1, so empty lists go last; [2,5] vs [7] gives 1 because the
		// longer list goes later; [4] vs [9] gives -1; two lists of equal size above one always
		// compare equal.
		if (c0.isEmpty() && !c1.isEmpty()) {
			return 1;
		} else {
			if (c1.isEmpty() && !c0.isEmpty()) {
				return -1;
			} else {
				int n0 = c0.size();
				int n1 = c1.size();
				if (n0 < n1) {
					return -1;
				} else {
					if (n0 > n1) {
						return 1;
					} else {
						if (n0 == 1) {
							int d0 = c0.get(0).intValue();
							int d1 = c1.get(0).intValue();
							if (d0 < d1) {
								return -1;
							} else
								if (d0 > d1) {
								return 1;
							} else {
								return 0;
							}
						} else {
							return 0;
						}
					}
				}
			}
		}
	}

	@Override
	public String getDisplayString(File file) {
		return fileSystemUtil.getDisplayString(file);
	}

	@Override
	public String resolvePath(String path) {
		return fileSystemUtil.resolve(path);
	}

	@Override
	public boolean prefersDisplayName(File file) {
		return fileSystemUtil.prefersDisplayName(file);
	}

	@Override
	public String getDescriptionText(String directoryPath) {
		return fileSystemUtil.getDescriptionText(directoryPath);
	}

	@Override
	public FileChooserSource getFileSystem() {
		if (settings == null) {
			settings = new FileChooserAdapter();
		}
		return settings;
	}

	@Override
	public String getFileName(File file) {
		return NativeFileSystem.getFileName(file);
	}

	@Override
	public File getParentDirectory(File file) {
		// When the native lookup gives null, the parent of the canonical form is used, so relative
		// paths or paths with ".." still yield a real parent.
		File parent = NativeFileSystem.getParentDirectory(file);
		if (parent == null) {
			return FileUtils.canonicalFile(file).getParentFile();
		} else {
			return parent;
		}
	}

	@Override
	public boolean isTraversable(File directory, List<? super File> enclosingDirectories) {
		return NativeFileSystem.isTraversable(directory, false, enclosingDirectories);
	}

	@Override
	public List<Integer> getEntry(File file) {
		// The name comes from getFileName, so native naming rules apply to the cache key.
		return CacheUtil.getIconTypes(FileUtils.getParentPath(file), getFileName(file));
	}

	/**
	 * All the file filters.
	 */
	@Override
	public List<FileFilter> getFileFilters() {
		// Built only once; later calls return the same mutable list.
		if (fileFilters == null) {
			fileFilters = new ArrayList<FileFilter>();
			int limit = ActionTypes.getCount();

			// The two negative types come first, then one filter per type from 0 to
			// ActionTypes.getCount() - 1, leaving out 8.
			fileFilters.add(ExtensionFilter.forType(-1));
			fileFilters.add(ExtensionFilter.forType(-2));
			for (int i = 0; i < limit; i++) {
				if (i == 8)
					continue;
				fileFilters.add(ExtensionFilter.forType(i));
			}
		}
		return fileFilters;
	}

	/**
	 * Icon for a file.
	 */
	@Override
	public Icon getFileIcon(File file, int size) {
		return FileNodeFactory.createNodeForFile(file, size);
	}

	@Override
	public String getTypeDescription(File file) {
		String typeBuf = "";
		// Both parts may be appended, the workbench part first; a file in neither yields an empty
		// string.
		if (Workbench.contains(file)) {
			typeBuf += strings[0];
		}
		if (Project.contains(file)) {
			typeBuf += strings[2];
		}
		return typeBuf;
	}

	@Override
	public List<File> getRoots() {
		// Copied into a new ArrayList so callers get a list they can change.
		return new ArrayList<File>(Arrays.asList(NativeFileSystem.getRoots()));
	}

	@Override
	public File createFolder(File parent, boolean forBrowse) {
		return NativeFileSystem.createFolder(parent, forBrowse);
	}

	@Override
	public List<File> getHomeDirectories() {
		// A non-null native list is returned as it is; only otherwise is a list built from the
		// roots.
		List<File> homes = NativeFileSystem.getHomeDirectories();
		if (homes != null)
			return homes;
		// A set, so roots that map to the same folder are kept once.
		Set<File> homeDirs = (Set<File>) new HashSet();
		File[] detectedHomes = File.listRoots();
		if (detectedHomes != null)
			for (File elem : detectedHomes) {
				// The createFolder result stands in for the root when it is non-null; otherwise
				// the root itself is kept.
				File file1 = createFolder(elem, true);
				if (file1 != null) {
					homeDirs.add(file1);
					continue;
				}
				homeDirs.add(elem);
			}
		// Of these roots, only computer nodes are added.
		for (File elem : NativeFileSystem.getRoots()) {
			if (isComputerNode(elem)) {
				File file1 = createFolder(elem, true);
				if (file1 != null) {
					homeDirs.add(file1);
					continue;
				}
				homeDirs.add(elem);
			}
		}
		List<File> out = new ArrayList<File>(homeDirs);
		// Sorted in File's natural pathname order; the home directory, if missing, is then
		// inserted at index 0 so it always leads.
		Collections.sort(out);
		if (!homeDirs.contains(homeDirectory)) {
			out.add(0, homeDirectory);
		}
		return out;
	}

	@Override
	public boolean isHidden(File file) {
		return NativeFileSystem.isHidden(file);
	}

	@Override
	public boolean isFloppyDrive(File file) {
		return NativeFileSystem.isFloppyDrive(file);
	}

	@Override
	public boolean isComputerNode(File file) {
		return NativeFileSystem.isComputerNode(file);
	}

	@Override
	public boolean isDrive(File file) {
		return NativeFileSystem.isDrive(file);
	}

	@Override
	public void refresh() {}

}
