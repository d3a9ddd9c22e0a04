/*
 * Maps between dotted package or class names and directory paths, and finds source root
 * directories for a set of seed files. collectSourceFiles walks the seeds and, for each file kind
 * it recognises, gets a root by stripping the package directories from the file's parent path,
 * through getRootPath or stripPackageOf, which both end in removePackageSuffix. File text is read
 * through a static LRU cache keyed by File, where an entry counts only while the file's
 * lastModified value is unchanged. isLoaderSupported probes for a class once and keeps the outcome
 * in static flags that getPlatformName reads. The static initializer fills STRINGS, which supplies
 * the name patterns, suffixes and platform names used throughout.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SourceFileUtils {
    /**
     * Filled once by the static initializer with twelve entries; callers use them only by index,
     * as name patterns, a path suffix and platform names.
     */
    private static final String[] STRINGS;
    /**
     * Maps each File to its text and the lastModified value seen when it was read; built at the
     * end of the static initializer.
     */
    private static LruCache<File, CachedText> textCache;
    /**
     * Set by the first isLoaderSupported call, so the probe runs at most once per class load.
     */
    private static boolean loaderChecked;
    /**
     * Only meaningful after isLoaderSupported has run; getPlatformName calls it first so this flag
     * is current when read.
     */
    private static boolean classVersionUnsupported;
    private static boolean loaderAvailable;

    private SourceFileUtils() {
    }

    /**
     * A null or empty package matches any file; otherwise the parent's absolute path must end with
     * the separator plus the package path, e.g. package a.b matches /src/a/b/X but not
     * /src/xa/b/X. A file with no parent never matches.
     */
    public static boolean isInPackageDir(File file, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return true;
        }

        final File dir = file.getParentFile();
        if (dir == null) return false;

        final String pkgDir = packageName.replace('.', File.separatorChar);
        return dir.getAbsolutePath().endsWith(File.separator + pkgDir);
    }

    /**
     * With an extension and no dot in the name, only the extension is returned.
     */
    public static String toPathName(String rawName, String extension) {
        if (extension != null && rawName.indexOf('.') < 0) {
            return extension;
        }

        String cleaned = rawName;
        // Each run from a '$' up to the next '.' is dropped, e.g. a.B$C.D$E becomes a.B.D; after
        // the last '$' with no later '.', dollar is set to the length so the tail is copied and
        // the loop ends.
        int dollar = cleaned.indexOf('$');
        if (dollar >= 0) {
            StringBuilder builder = new StringBuilder(cleaned.length());
            int cursor = 0;
            while (cursor >= 0) {
                builder.append(cleaned, cursor, dollar);
                cursor = cleaned.indexOf('.', dollar + 1);
                if (cursor >= 0) {
                    dollar = cleaned.indexOf('$', cursor + 1);
                    if (dollar < 0) {
                        dollar = cleaned.length();
                    }
                }
            }
            cleaned = builder.toString();
        }

        // Keeps everything up to and including the last dot as directories and puts the extension
        // in place of the last segment, e.g. a.b.C with x gives a/b/x.
        if (extension != null) {
            int lastDot = cleaned.lastIndexOf('.');
            if (lastDot < 0) return extension;
            String prefix = cleaned.substring(0, lastDot + 1).replace('.', File.separatorChar);
            return prefix + extension;
        }

        return cleaned.replace('.', File.separatorChar) + STRINGS[2];
    }

    /**
     * The queue grows while it is iterated by index, so children of seed directories are handled
     * in the same loop. Only non-directory children are added, so directories are expanded one
     * level deep. Roots are collected in a set, so duplicates collapse and the order is arbitrary,
     * except that a preferred root is swapped to the front.
     */
    public static List<String> collectSourceFiles(Collection<? extends File> seeds,
                                                  String mainPackage) {
        Set<String> roots = new HashSet<>();
        String pkgSimpleName = null;
        // The main name is cut at its first '$' for the path comparison; the class-name comparison
        // further down uses the uncut name.
        if (mainPackage != null) {
            pkgSimpleName = mainPackage;
            int dollar = pkgSimpleName.indexOf('$');
            if (dollar >= 0) {
                pkgSimpleName = pkgSimpleName.substring(0, dollar);
            }
        }

        String preferredRoot = null;
        List<File> queue = new ArrayList<>(seeds);

        for (int i = 0; i < queue.size(); i++) {
            File file = queue.get(i).getAbsoluteFile();
            String fileName = file.getName();

            // Branches are tested in order and only the first matching pattern classifies a file;
            // a child that matched STRINGS[0] but none of the later patterns adds nothing.
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children == null) continue;
                for (File child : children) {
                    if (!child.isDirectory() &&
                        StringUtil.matches(child.getName(), STRINGS[0])) {
                        queue.add(child);
                    }
                }
            } else if (StringUtil.matches(fileName, STRINGS[4])) {
                Charset fileCharset = PackageResolver.getCharset(file);
                // The root comes from the package declared in the file's text, not from the path.
                String rootPath = getRootPath(file, fileCharset);
                if (rootPath != null) {
                    roots.add(rootPath);
                    if (preferredRoot == null && pkgSimpleName != null &&
                        file.getPath().endsWith(File.separator + pkgSimpleName.replace('.', File.separatorChar) + STRINGS[2])) {
                        preferredRoot = rootPath;
                    }
                }
            } else if (StringUtil.matches(fileName, STRINGS[6])) {
                // The root comes from the class name read out of the file, minus its package
                // directories.
                String className = SourceLocator.readClassName(file, null, null, null, true);
                if (className != null) {
                    String parentDir = file.getParent();
                    if (parentDir != null) {
                        String strippedRoot = stripPackageOf(parentDir, className);
                        if (strippedRoot != null) {
                            roots.add(strippedRoot);
                            if (preferredRoot == null && className.equals(mainPackage)) {
                                preferredRoot = strippedRoot;
                            }
                        }
                    }
                }
            } else if (StringUtil.matches(fileName, STRINGS[7])) {
                // Files of this kind are themselves added as roots.
                roots.add(file.getPath());
            }
        }

        List<String> result = new ArrayList<>(roots);
        if (preferredRoot != null) {
            int idx = result.indexOf(preferredRoot);
            if (idx > 0) {
                String tmp = result.get(0);
                result.set(0, preferredRoot);
                result.set(idx, tmp);
            }
        }
        return result;
    }

    /**
     * A hit needs the cached timestamp to equal the current lastModified value, so any change,
     * including a move back to an older time, forces a reread. An empty read or a null decode both
     * give "", so this method never returns null.
     */
    public static String readFileCached(File file, Charset charset) {
        CachedText entry = textCache.get(file);
        long modTime = file.lastModified();
        if (entry != null && entry.timestamp == modTime) {
            return entry.text;
        }

        entry = new CachedText();
        entry.timestamp = modTime;
        CharSequenceBuffer buf = FileUtils.readFile(file, charset);
        if (buf.getLength() == 0) {
            entry.text = "";
        } else {
            String decoded = StringDecoder.decode(buf.getChars(), buf.getLength());
            entry.text = decoded == null ? "" : decoded;
        }
        textCache.put(file, entry);
        return entry.text;
    }

    public static String readFileCached(String path, Charset charset) {
        return readFileCached(new File(path), charset);
    }

    /**
     * Returns null when the probed class loads; otherwise it picks one of three STRINGS entries by
     * platform, from one of two sets depending on whether the probe failed with
     * UnsupportedClassVersionError.
     */
    public static String getPlatformName() {
        if (isLoaderSupported()) {
            return null;
        }
        if (classVersionUnsupported) {
            if (Platform.isMac()) return STRINGS[9];
            if (Platform.isWindows()) return STRINGS[11];
            return STRINGS[8];
        }
        if (Platform.isWindows()) return STRINGS[1];
        if (Platform.isMac()) return STRINGS[3];
        return STRINGS[10];
    }

    /**
     * Builds basePath, then the package directories, then the simple name plus STRINGS[6], e.g.
     * a.b.C under /r gives /r/a/b/C followed by that suffix, and passes the path to
     * SourceLocator.locate.
     */
    public static int findSourceFile(String className, String target, int type, String fileName, String basePath) {
        int dotIndex = className.lastIndexOf('.');
        String classDir;
        String simpleName;
        if (dotIndex >= 0) {
            classDir = className.substring(0, dotIndex);
            simpleName = className.substring(dotIndex + 1);
        } else {
            classDir = null;
            simpleName = className;
        }

        String sourceFilePath = basePath + File.separator;
        // An empty package part, as in .C, adds no directory level.
        if (classDir != null && classDir.length() > 0) {
            sourceFilePath += classDir.replace('.', File.separatorChar) + File.separator;
        }
        sourceFilePath += simpleName + STRINGS[6];

        return SourceLocator.locate(sourceFilePath, target, type);
    }

    /**
     * Removes the package directories from the end of dir, e.g. /src/a/b with a.b gives /src. If
     * dir doesn't end that way it comes back unchanged, so callers get the parent itself as the
     * root.
     */
    public static String removePackageSuffix(String dir, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return dir;
        }
        String suffix = File.separatorChar + packageName.replace('.', File.separatorChar);
        if (dir.endsWith(suffix)) {
            return dir.substring(0, dir.length() - suffix.length());
        }
        return dir;
    }

    /**
     * The package is everything before the last dot; a name with no dot leaves dir unchanged.
     */
    public static String stripPackageOf(String dir, String qualifiedClassName) {
        int lastDot = qualifiedClassName.lastIndexOf('.');
        if (lastDot == -1) return dir;
        return removePackageSuffix(dir, qualifiedClassName.substring(0, lastDot));
    }

    /**
     * Reads through the cache, so repeated calls on an unchanged file don't read it again.
     */
    public static String getRootPath(File sourceFile, Charset charset) {
        String content = readFileCached(sourceFile.getAbsolutePath(), charset);
        if (content == null) content = "";

        String parentDir = sourceFile.getParent();
        if (parentDir == null) return null;
        return removePackageSuffix(parentDir, PackageResolver.packageOf(content));
    }

    public static Set<String> collectRootPaths(Set<? extends File> files) {
        Set<String> roots = new HashSet<>();
        for (File file : files) {
            // Only files for which CacheUtil.getIconTypes includes the value 3 take part.
            if (!CacheUtil.getIconTypes(file.getParent(), file.getName()).contains(3)) continue;
            Charset fileCharset = PackageResolver.getCharset(file);
            String rootPath = getRootPath(file, fileCharset);
            if (rootPath != null) {
                roots.add(rootPath);
            }
        }
        return roots;
    }

    /**
     * Returns the name without the STRINGS[2] suffix, or null when the name doesn't end with it.
     */
    public static String stripExtension(File file) {
        String fileName = file.getName();
        if (!fileName.endsWith(STRINGS[2])) {
            return null;
        }
        return fileName.substring(0, fileName.length() - STRINGS[2].length());
    }

    public static Tokenizer createScanner(ScanContext context, char[] source, int length,
                                 String name, ErrorHandler flags) {
        // A null context is reported to the current ScanContext; this method doesn't return early,
        // so the factory then gets the same argument.
        if (context == null) {
            ScanContext.current().reportNull(3);
        }
        return ScannerFactory.create(context, source, length, name, flags);
    }

    public static boolean isLoaderSupported() {
        if (loaderChecked) return loaderAvailable;

        // The flag is set before probing, so later calls reuse the first outcome even if the probe
        // fails.
        loaderChecked = true;
        // One-slot array that the loader call fills with the error it hit, if any.
        Throwable[] errOut = new Throwable[1];
        if (ClassLoaders.loadClass(STRINGS[5], errOut) != null) {
            loaderAvailable = true;
        }

        if (errOut[0] instanceof UnsupportedClassVersionError) {
            classVersionUnsupported = true;
        }
        return loaderAvailable;
    }

    /**
     * E.g. a.b.C gives a.b; a name with no dot gives "".
     */
    public static String getPackageName(String qualifiedClassName) {
        int lastDot = qualifiedClassName.lastIndexOf('.');
        if (lastDot == -1) return "";
        return qualifiedClassName.substring(0, lastDot);
    }

    static {
        // The size matches the highest index used, STRINGS[11].
        String[] strings = new String[12];

        int count = 0;
        String encrypted = "";
        int encLen = encrypted.length();
        int blockLen = 6;
        int offset = -1;
        // blocks of the first data string use key 113, each block length precedes the next block
        while (true) {
            // offset starts at -1 and is raised before each block, so it steps over the length
            // character left by the last round.
            offset++;
            String block = encrypted.substring(offset, offset + blockLen);
            strings[count++] = xorChars(113, toCharKey(block));
            offset += blockLen;
            if (offset >= encLen) {
                break;
            }
            blockLen = encrypted.charAt(offset);
        }

        // blocks of the second data string use key 33
        encrypted = "";
        encLen = encrypted.length();
        blockLen = 445;
        offset = -1;
        while (true) {
            offset++;
            String block = encrypted.substring(offset, offset + blockLen);
            // The second loop keeps filling from where count stopped after the first.
            strings[count++] = xorChars(33, toCharKey(block));
            offset += blockLen;
            if (offset >= encLen) {
                break;
            }
            blockLen = encrypted.charAt(offset);
        }

        STRINGS = strings;
        textCache = new LruCache<>(100, 10000);
    }

    /**
     * Works on a fresh array from toCharArray; a one-character block is also XORed with 'G' before
     * the main pass.
     */
    private static char[] toCharKey(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 'G';
        }
        return chars;
    }

    /**
     * Each character is XORed with the call's key combined with one of seven constants chosen by
     * its position mod 7; the result is interned so equal entries share one instance.
     */
    private static String xorChars(int key, char[] chars) {
        for (int ki = 0, i = 0; i < chars.length; ki = (ki + 1) % 7, i++) {
            int k;
            switch (ki) {
                case 0:
                    k = 37;
                    break;
                case 1:
                    k = 61;
                    break;
                case 2:
                    k = 60;
                    break;
                case 3:
                    k = 125;
                    break;
                case 4:
                    k = 31;
                    break;
                case 5:
                    k = 120;
                    break;
                default:
                    k = 71;
            }
            chars[i] = (char) (chars[i] ^ (key ^ k));
        }
        return new String(chars).intern();
    }
}
