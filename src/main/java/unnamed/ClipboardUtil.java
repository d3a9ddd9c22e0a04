package unnamed;

import java.awt.Toolkit;
import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;
import java.nio.BufferOverflowException;

/** Operations for accessing the clipboard. */
public final class ClipboardUtil {

    private static String[] nonTextClasses;
    private static String[] defaultMimeTypes;
    private static final String[] strings;

    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0013';
        int pos = -1;
        outer: while (true) {
            int key = 85;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        {
                            decoded[count++] = value;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            strings = decoded;
                            String[] s = strings;
                            nonTextClasses = new String[] {
                                    s[6], s[10], s[15], s[13], s[11], s[0], s[7] };
                            defaultMimeTypes = new String[] { s[4] };
                            break outer;
                        }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0010';
                        pos = -1;
                        break;
                }
                key = 64;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /** Disallow instances */
    private ClipboardUtil() {
    }


    /**
     * Gets the clipboard contents, retrying twice after short waits when the
     * clipboard is not available.
     * @param showErrors if true, then this method shows dialogs
     *        with error messages to the user when unable to get clipboard contents.
     * @return the contents, or null on failure */
    public static Transferable getContentsRetrying(
            Clipboard clip, Object requestor, boolean showErrors, Component parent) {
        try {

            return clip.getContents(requestor);

        } catch (IllegalStateException e) {

            ThreadUtil.sleepMillis(10);

            try {

                // try again
                return clip.getContents(requestor);

            } catch (IllegalStateException e2) {

                ThreadUtil.sleepMillis(100);

                try {

                    // try again
                    return clip.getContents(requestor);

                } catch (IllegalStateException ex) {

                    if (showErrors) {
                        Dialogs.showWarning(parent, strings[9]);
                    }

                    // give it up
                    return null;
                }
            }
        }
        catch (ClassCastException e) {
            if (showErrors) {
                String name = AppInfo.getAppName(strings[2]);
                Dialogs.showWarning(parent, strings[12] + name + strings[1]);
            }
        }
        catch (IllegalArgumentException e) {
            if (showErrors) {
                String name = AppInfo.getAppName(strings[14]);
                Dialogs.showWarning(parent, strings[3] + name + "");
            }
        }

        return null;
    }


    /** The text on the system clipboard, or null if it holds none. */
    public static String getClipboardText(Toolkit toolkit) {
        Transferable t = getContentsRetrying(toolkit.getSystemClipboard(), null, false, null);
        return t == null ? null : readTextFlavor(t.getTransferDataFlavors(), null, t, false);
    }

    /**
     * Reads the text of the first flavor whose mime type is a prefix of one of the given mime types.
     * @param mimeTypes the accepted mime types, {@link #defaultMimeTypes} if null
     * @param probe if true, the content is not returned, but an empty string
     *      if the content could be read. If {@code t} is null as well, only the
     *      representation class of the first matching flavor is checked.
     * @return the text, an empty string when probing, or null */
    public static String readTextFlavor(DataFlavor flavors[],
    		String mimeTypes[], Transferable t, boolean probe) {

		if (mimeTypes == null) {
			mimeTypes = defaultMimeTypes;
		}

        for (DataFlavor flavor : flavors) {

			String flavorMimeType = flavor.getMimeType();
			int index = 0;
			while (index < mimeTypes.length && !mimeTypes[index].startsWith(flavorMimeType)) {
				index++;
			}
			if (index == mimeTypes.length) {
				// flavor not wanted, ask other flavors
				continue;
			}

			if (probe && t == null) {
				String flavorClass =
						AccessUtil.getClassName(flavor.getRepresentationClass());

				for (String textClass : nonTextClasses) {
					if (textClass.equals(flavorClass)) {
						return "";
					}
				}

                return null;
            }

			Reader in = getReaderForText(flavor, t);
			if (in == null) {
				return null;
			}

			if (probe) {
				FileUtils.closeQuietly(in);
				return "";
			}

			int length[] = new int[1];
			char content[] = FileUtils.readChars(in, length);
			FileUtils.closeQuietly(in);
			return new String(content, 0, length[0]);
        }

        return null;
    }

    /**
     * @return a reader for the text of the given flavor, or null if the text cannot be read. */
    public static Reader getReaderForText(DataFlavor flavor, Transferable t) {

		Reader reader;
		try {
			reader = flavor.getReaderForText(t);
		} catch (UnsupportedFlavorException | IllegalArgumentException | IOException e) {
			reader = null;
		}

        return reader;
    }


    /** Catches UFE, IO Exception, and returns null then. */
    public static Object getTransferData(Transferable t, DataFlavor flavor) {
        Object dto;

        try {
            dto = t.getTransferData(flavor);
            
        } catch (IOException | UnsupportedFlavorException e) {
            dto = null;
        }

        return dto;
    }

    /**
     * Sets the clipboard contents, retrying twice after short waits when the
     * clipboard is not available.
     * @param showErrors whether to show a warning to the user when the clipboard is not available. */
    public static void setContentsRetrying(Clipboard clip, Transferable transferable, ClipboardOwner owner, boolean showErrors, Component parent) {

        try {

            clip.setContents(transferable, owner);

        } catch (IllegalStateException ise) {

            ThreadUtil.sleepMillis(10);

            try {

                // try again
                clip.setContents(transferable, owner);

            } catch (IllegalStateException ise2) {

                ThreadUtil.sleepMillis(100);

                try {

                    // try again
                    clip.setContents(transferable, owner);

                } catch (IllegalStateException ex) {

                    if (showErrors) {
                        Dialogs.showWarning(parent, strings[8]);
                    }
                }
            }
        } catch (BufferOverflowException e) {
            Dialogs.showWarning(parent, strings[5]);
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7b;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
