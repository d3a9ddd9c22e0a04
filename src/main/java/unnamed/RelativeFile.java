package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Objects;

/**
 * A file that is shown and stored relative to a base directory, e.g. the
 * project directory. The file itself stays the same when the base changes.
 */
public class RelativeFile extends File
{
	private File base;

	/** The file {@code file}, relative to {@code base} (null for none); a relative {@code file} is taken as inside {@code base}. */
	public RelativeFile(File file, File base)
	{
		super(!file.isAbsolute() && base != null ? new File(base, file.getPath()).getPath() : file.getPath());
		this.base = base;
	}

	/** The file at {@code path}, with no base yet. */
	public RelativeFile(String path)
	{
		super(path);
	}

	/**
	 * The file a path names, as {@link #getRelativePath()} gives it: a relative
	 * path is taken as inside {@code base}; an absolute one stays absolute
	 * (it gets no base).
	 */
	public static RelativeFile resolve(String path, File base)
	{
		File file = new File(path);
		return new RelativeFile(file, file.isAbsolute() ? null : base);
	}

	/** Makes the file relative to another base directory. */
	public void setBaseDirectory(File base)
	{
		this.base = base;
	}

	/**
	 * The path of the file relative to the base directory (with ".." where
	 * needed), "." for the base itself, or the absolute path when there is no
	 * base or the two have different roots.
	 */
	public String getRelativePath()
	{
		if (base == null)
			return getPath();
		Path from = base.getAbsoluteFile().toPath().normalize();
		Path to = getAbsoluteFile().toPath().normalize();
		if (!Objects.equals(from.getRoot(), to.getRoot()))
			return to.toString();
		String relative = from.relativize(to).toString();
		return relative.isEmpty() ? "." : relative;
	}

	@Override
	public String toString()
	{
		return getRelativePath();
	}
}
