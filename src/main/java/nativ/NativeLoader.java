package nativ;

import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import unnamed.ExceptionMessages;
import unnamed.AppLogger;
import unnamed.Platform;

/**
 * Loads native code into solsaVo user interface.
 */
public final class NativeLoader
{

/**
 * Identifies whether the compiled JNI module is already loaded.
 */
private static boolean loaded = false;

/**
 * Decoded string table.
 */
private static final String[] data8;

static
{
    // Decode the string table.
    String[] strings = new String[16];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char size = '\u0002';
    int index = -1;
    outer:
    while (true)
    {
        int key = 12;
        index++;
        String part = encoded.substring(index, index + size);
        int stage = -1;
        while (true)
        {
            String decoded = decode(key, toChars(part));
            switch (stage)
            {
                case 0:
                    strings[count++] = decoded;
                    if ((index += size) < length)
                    {
                        size = encoded.charAt(index);
                        break;
                    }
                    data8 = strings;
                    break outer;
                default:
                    strings[count++] = decoded;
                    if ((index += size) < length)
                    {
                        size = encoded.charAt(index);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    size = '\r';
                    index = -1;
                    break;
            }
            key = 105;
            index++;
            part = encoded.substring(index, index + size);
            stage = 0;
        }
    }
}

    /**
     * No instances.
     */
    private NativeLoader()
    {
    }

    /**
     * Compares two filenames.
     * @param  path1 first filename to compare
     * @param  path2 second filename to compare
     * @return the native comparison result, or zero if the comparison
     *         fails.
     */
    public static int compareFilenames(String path1, String path2)
    {
        int result;

        try
        {
            result = W32NativeDeclarations.compareFilenamesX(path1, path2);
        }
        catch (Throwable e)
        {
            result = 0;
        }

        return result;
    }

    /**
     * Delete a list of files or directories.
     * @param  list paths of the files to delete
     * @param  frame window passed to the native delete operation.
     */
    public static void deleteFiles(Collection<String> list, Window frame)
    {
        if (!loaded)
        {
            return;
        }

        String separator=data8[2];String escapedPercent=data8[3];
        StringBuilder buffer = new StringBuilder();
        Iterator<String> i = list.iterator();

        while (i.hasNext())
        {
            String path = i.next();

            //------------------------------------------------------------------
            // Escape percent characters in the path.
            //------------------------------------------------------------------
            if (path.indexOf('%') >= 0)
            {
                for (int j = 0; j < path.length(); j++)
                {
                    char c = path.charAt(j);
                    if (c == '%')
                    {
                        buffer.append(escapedPercent);
                    }
                    else
                    {
                        buffer.append(c);
                    }
                }
            }
            else
            {
                buffer.append(path);
            }
            buffer.append(separator);
        }
        buffer.append(data8[0]);

        W32NativeDeclarations.deleteFilesX(buffer.toString(), frame);
    }

    /**
     * Get the system's OEM encoding.
     * @return the encoding, or null if it is not available.
     */
    public static String getOemEncoding()
    {
        String oemEncoding;

        try
        {
            if (!loaded)
            {
                oemEncoding = null;
            }
            else
            {
                oemEncoding = W32NativeDeclarations.getOEMEncodingX();

            }
        }
        catch (Throwable e)
        {
            oemEncoding = null;
        }

        return oemEncoding;
    }

    /**
     * Get the height of system icon in large icon mode.
     * @return height in pixels of large system icon.
     */
    public static int getSysIconH()
    {
        int sysIconH;

        try
        {
            if (!loaded)
            {
                sysIconH = 0;
            }
            else
            {
                sysIconH = W32NativeDeclarations.getSysIconHX();

            }
        }
        catch (Throwable e)
        {
            sysIconH = 0;
        }

        return sysIconH;
    }

    /**
     * Get the width of system icon in large icon mode.
     * @return width in pixels of large system icon.
     */
    public static int getSysIconW()
    {
        int sysIconW;

        try
        {
            if (!loaded)
            {
                sysIconW = 0;
            }
            else
            {
                sysIconW = W32NativeDeclarations.getSysIconWX();
            }
        }
        catch (Throwable e)
        {
            sysIconW = 0;
        }

        return sysIconW;
    }

    /**
     * Get the height of system icon in small icon mode.
     * @return height in pixels of small system icon.
     */
    public static int getSysSmIconH()
    {
        int sysSmIconH;

        try
        {
            if (!loaded)
            {
                sysSmIconH = 0;
            }
            else
            {
                sysSmIconH = W32NativeDeclarations.getSysSmIconHX();
            }
        }
        catch (Throwable e)
        {
            sysSmIconH = 0;
        }

        return sysSmIconH;
    }

    /**
     * Get the width of system icon in small icon mode.
     * @return width in pixels of small system icon.
     */
    public static int getSysSmIconW()
    {
        int sysSmIconW;

        try
        {
            if (!loaded)
            {
                sysSmIconW = 0;
            }
            else
            {
                sysSmIconW = W32NativeDeclarations.getSysSmIconWX();
            }
        }
        catch (Throwable e)
        {
            sysSmIconW = 0;
        }

        return sysSmIconW;
    }

    /**
     * Get the current user's home directory.
     * @return the current user's home directory or null if none.
     */
    public static String getUserHome()
    {
        String userHome;

        try
        {
            if (!loaded)
            {
                userHome = null;
            }
            else
            {
                userHome = W32NativeDeclarations.getUserHomeX();
            }
        }
        catch (Throwable e)
        {
            userHome = null;
        }

        return userHome;
    }

    /**
     * Get whether the system is loaded for use.
     * @return true if loading and initialization have succeeded or
     *         false if they have not yet been attempted, are not available
     *         on this platform, or have failed.
     */
    public static boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Load the native code that corresponds to this release.
     * @param  directory of native library to load.
     * @return a summary of the load results.
     */
    public static String load(File directory)
    {
        String noSupportSuffix=data8[1];String libraryName=data8[14];
        String message;
        String library = "";

        //---------------------------------------------------------------
        // Try to load the default library named by a system property.
        //---------------------------------------------------------------
        StringBuilder buffer = new StringBuilder();
        buffer.append(System.getProperty(data8[11]));
        buffer.append(data8[13]);
        String defaultLibrary = buffer.toString();

        try
        {
            System.load(defaultLibrary);
        }
        catch (UnsatisfiedLinkError e)
        {
            message = ExceptionMessages.messageOf(e);
            if (!message.contains(data8[6])) 
            {
                String cz=data8[9]; library+=cz;String db=data8[10];
                AppLogger.log(db + message +data8[5]);
            }
        }

        if (!Platform.hasNativeSupport()) return library+noSupportSuffix;

        //---------------------------------------------------------------
        // Load the platform library from the given directory.
        //---------------------------------------------------------------
        libraryName=Platform.isPrimaryLibrary()?data8[12]:data8[15];
        File libraryFile = new File(directory,libraryName);
        try
        {
            System.load(libraryFile.getPath());
            loaded=true;
            library+=libraryName;
        }
        catch (UnsatisfiedLinkError e)
        {
            AppLogger.log(data8[7] + libraryName + data8[4] + e + "\n");
            library+=libraryName+data8[14];
        }

        //---------------------------------------------------------------
        // Do native setup.
        //---------------------------------------------------------------
        if (loaded)
        {
            try
            {
                W32NativeDeclarations.setupX();
            }
            catch (Throwable e)
            {
               library+=libraryName+data8[8];
               loaded = false;
            }
        }

        return library;
    }

    /**
     * Get the characters of an encoded part, adjusting a single character.
     */
    private static char[] toChars(String part)
    {
        char[] chars = part.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    /**
     * Decode the characters with the given key.
     */
    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
