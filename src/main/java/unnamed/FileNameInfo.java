package unnamed;

import java.io.File;

/**
 * Cache for some often used file name parts and a custom name for showing in place 
 * of parentPath+baseName.
 */
public class FileNameInfo {

	/**
	 * Title to show instead of absolutePath.
	 */
	private String customName;

	private String fileName;

	/** With extension. */
	private String absolutePath;

	private String baseName;

	private String pathWithoutExtension;

	private String parentPath;

	private String packageName;

	/** Computed on demand from package name and parent path. */
	private String displayPath;

	/**
	 * Creates a FileNameInfo for the file identified by given path.
	 *
	 * @param path path, can be null
	 * @param packageName package of the file; if null it is computed on demand
	 * @param customName custom title for shown. Can be null, then path is shown
	 */
	public FileNameInfo(String path, String packageName, String customName) {
		// set custom name
		this.customName = customName;
		if (this.customName != null && this.customName.length() == 0) {
			this.customName = null;
		}
		// set default
		if (path == null) {
			absolutePath = "";
			fileName = "";
			pathWithoutExtension = "";
			baseName = "";
			parentPath = "";
		}
		// set path
		else {
			File file = new File(path);
			parentPath = FileUtils.getParentPath(file);
			if (parentPath == null) {
				parentPath = "";
			}
			absolutePath = file.getAbsolutePath();
			// calc displayPath on demand
			fileName = file.getName();
			int dot1 = fileName.lastIndexOf('.');
			if (dot1 == -1) {
				baseName = fileName;
				pathWithoutExtension = absolutePath;
			} else {
				baseName = fileName.substring(0, dot1);
				int dot2 = absolutePath.lastIndexOf('.');
				pathWithoutExtension = absolutePath.substring(0, dot2);
			}
		}
		// set package
		this.packageName = packageName;
	}

	/**
	 * Custom name. Null if it has not been set.
	 */
	public String getCustomName() {
		return customName;
	}

	/**
	 * Abs path without extension.
	 */
	public String getPathWithoutExtension() {
		return pathWithoutExtension;
	}

	/**
	 * Abs. path including the extension.
	 */
	public String getAbsolutePath() {
		return absolutePath;
	}

	/**
	 * title to be shown, custom name if available, otherwise display path
	 */
	public String getTitle() {
		if (customName == null) {
			return getDisplayPath();
		} else {
			return customName;
		}
	}

	/**
	 * Path to showing: the parent path, adjusted for the package when one is known.
	 */
	public String getDisplayPath() {
		if (displayPath == null) {
			String packageName = getPackageName();
			if ("".equals(packageName)) {
				displayPath = parentPath;
			} else {
				displayPath = SourceFileUtils.removePackageSuffix(parentPath, packageName);
			}
		}
		return displayPath;
	}

	/**
	 * Package of the file, computed from the absolute path if it was not given.
	 */
	public String getPackageName() {
		if (packageName == null) {
			// can't get package
			if ("".equals(absolutePath)) {
				packageName = "";
			}
			else {
				packageName = BuildSupport.detectPackage(absolutePath);
			}
		}
		return packageName;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getBaseName() {
		return this.baseName;
	}

	public String getFileName() {
		return this.fileName;
	}
}
