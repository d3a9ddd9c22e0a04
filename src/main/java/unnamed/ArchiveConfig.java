/*
 * Holds archive-export settings for one project, keeping separate file lists, flag words and
 * main-file paths for a JAR variant and a ZIP variant, and converts them to and from one delimited
 * text through Codec. The type field picks which variant the unqualified getters and setters read
 * or write, and any value other than JAR, null included, selects the ZIP side. The constructor
 * seeds both main-file paths from the project file's location, relative to the item panel's root.
 * decode overwrites only the fields whose tags appear in its input.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ArchiveConfig
{
	/**
	 * Not set by the constructor, so it stays null until decode reads an 'a' field or a caller
	 * assigns it; null behaves as ZIP in every method below.
	 */
	ArchiveType type;
	private int jarFlags;
	private int zipFlags;
	private List<RelativeFile> jarFiles;
	private List<RelativeFile> zipFiles;
	RelativeFile jarMain;
	RelativeFile zipMain;
	/**
	 * Null unless decode has read an 'h' field or a caller assigns it; encode writes the pair
	 * field only when it is non-null.
	 */
	Map<String, String> properties;
	String mainClass;
	final ItemPanel itemPanel;

	ArchiveConfig(ItemPanel itemPanel)
	{
		this.itemPanel = itemPanel;
		String path = itemPanel.project.getProjectFile().getAbsolutePath();
		// strip the four-character extension
		String name = Project.hasFileExtension(path)
			? path.substring(0, path.length() - 4)
			: path;
		// Both main paths share the stripped base name, differ only in suffix, and are stored
		// relative to the panel's root file.
		jarMain = new RelativeFile(new File(name + STRINGS[3]), itemPanel.rootFile);
		zipMain = new RelativeFile(new File(name + STRINGS[0]), itemPanel.rootFile);
		jarFiles = new ArrayList<RelativeFile>();
		zipFiles = new ArrayList<RelativeFile>();
		// 68 sets only bits 0x40 and 0x04, while 255 includes 0x80, which makes hasFlag return
		// true for every flag on the ZIP side until the flags are changed.
		jarFlags = 68;
		zipFlags = 255;
	}

	/**
	 * Builds fields in a fixed order: the type tag, both flag words, the JAR list and the ZIP list
	 * (each only if non-empty), both main paths, the property pairs if set and the main class if
	 * set, then joins them. Each list is joined first and then passed through Codec.encode so it
	 * nests as one field; an empty list is left out rather than written empty.
	 */
	public String encode()
	{
		List<String> fields = new ArrayList<String>();
		// A null type writes the same tag as ZIP.
		fields.add(type == ArchiveType.JAR ? STRINGS[2] : STRINGS[1]);
		fields.add("" + jarFlags);
		fields.add("" + zipFlags);
		if (jarFiles.size() > 0) {
			String[] paths = new String[jarFiles.size()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = jarFiles.get(i).getRelativePath();
			}
			fields.add("" + Codec.encode(Codec.join(paths)));
		}
		if (zipFiles.size() > 0) {
			String[] paths = new String[zipFiles.size()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = zipFiles.get(i).getRelativePath();
			}
			fields.add("" + Codec.encode(Codec.join(paths)));
		}
		fields.add("" + Codec.encode(jarMain.getRelativePath()));
		fields.add("" + Codec.encode(zipMain.getRelativePath()));
		if (properties != null) {
			List<String> pairs = new ArrayList<String>();
			// Keys and values alternate in one flat list, in the map's own iteration order.
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				pairs.add(entry.getKey());
				pairs.add(entry.getValue());
			}
			fields.add("" + Codec.encode(Codec.join(pairs)));
		}
		if (mainClass != null) {
			fields.add("" + Codec.encode(mainClass));
		}
		return Codec.join(fields);
	}

	/**
	 * Takes each field's first character as its tag and the rest as its value. Fields shorter than
	 * two characters and unknown tags are skipped, a tag seen twice keeps its last value, and tags
	 * that are absent leave the current values in place.
	 */
	public void decode(String text)
	{
		for (String field : Codec.split(text, 0, text.length())) {
			if (field.length() < 2) {
				continue;
			}
			char type = field.charAt(0);
			String value = field.substring(1);
			if (type == 'a' || type == 'b' || type == 'c') {
				int n;
				try {
					// A non-numeric value skips the field and keeps the previous setting.
					n = Integer.parseInt(value);
				} catch (NumberFormatException exc) {
					continue;
				}
				if (type == 'a') {
					// Only 0 selects JAR; any other number, such as 1 or -5, selects ZIP.
					this.type = n == 0 ? ArchiveType.JAR : ArchiveType.ZIP;
				} else if (type == 'b') {
					jarFlags = n;
				} else {
					zipFlags = n;
				}
			} else if (type == 'd' || type == 'e' || type == 'h') {
				String paths = Codec.decode(value, 0, value.length());
				String[] parts = Codec.split(paths, 0, paths.length());
				if (type == 'd') {
					// Each list field replaces the whole list instead of appending, so decoding
					// the same text twice does not duplicate entries.
					jarFiles = new ArrayList<RelativeFile>();
					for (String path : parts) {
						jarFiles.add(RelativeFile.resolve(path, itemPanel.rootFile));
					}
				} else if (type == 'e') {
					zipFiles = new ArrayList<RelativeFile>();
					for (String path : parts) {
						zipFiles.add(RelativeFile.resolve(path, itemPanel.rootFile));
					}
				} else {
					properties = new HashMap<String, String>();
					// Reads alternating key and value entries and drops an odd trailing one: five
					// parts give pairs from indices 0–1 and 2–3, and index 4 is ignored. A
					// repeated key keeps its later value.
					for (int i = 0; i < parts.length - 1; i += 2) {
						properties.put(parts[i], parts[i + 1]);
					}
				}
			} else if (type == 'f' || type == 'g' || type == 'i') {
				// These three tags each carry one encoded string rather than a list.
				String path = Codec.decode(value, 0, value.length());
				if (type == 'f') {
					jarMain = RelativeFile.resolve(path, itemPanel.rootFile);
				} else if (type == 'g') {
					zipMain = RelativeFile.resolve(path, itemPanel.rootFile);
				} else {
					mainClass = path;
				}
			}
		}
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller's edits change this config.
	 */
	List<RelativeFile> getFiles()
	{
		return type == ArchiveType.JAR ? jarFiles : zipFiles;
	}

	int getFlags()
	{
		return type == ArchiveType.JAR ? jarFlags : zipFlags;
	}

	RelativeFile getMainFile()
	{
		return type == ArchiveType.JAR ? jarMain : zipMain;
	}

	/**
	 * Bit 0x80 acts as a wildcard that makes every flag test true. With flags 68, hasFlag(4) is
	 * true because 68 & 4 = 4, and hasFlag(1) is false. With 255, every call is true.
	 */
	boolean hasFlag(int flag)
	{
		int flags = getFlags();
		return (flags & 0x80) != 0 || (flags & flag) != 0;
	}

	/**
	 * Keeps the given list itself, so later changes made through the caller's reference show up
	 * here and in encode.
	 */
	void setFiles(List<RelativeFile> files)
	{
		if (type == ArchiveType.JAR) {
			jarFiles = files;
		} else {
			zipFiles = files;
		}
	}

	void setFlags(int flags)
	{
		if (type == ArchiveType.JAR) {
			jarFlags = flags;
		} else {
			zipFlags = flags;
		}
	}

	void setMainFile(RelativeFile mainFile)
	{
		if (type == ArchiveType.JAR) {
			jarMain = mainFile;
		} else {
			zipMain = mainFile;
		}
	}

	/**
	 * Returns the characters of s, XORing the first one with a fixed mask when s has a single
	 * character.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x52;
		}
		return chars;
	}

	// decodes an encoded string literal
	private static String decryptString(int key, char[] chars) {
		// XORs each character with the key and then with one of seven fixed values chosen by its
		// position modulo 7, overwrites the array in place and returns the interned result.
		int xorStep = 14;
		int i = 0;
		while (chars.length > i) {
			char ch =(char) (chars[i] ^ key);
			switch (i%7) {
				case 0:
					ch  ^= xorStep + 13;
					break;
				case 1:
					ch  ^= xorStep + -12;
					break;
				case 2:
					ch  ^= xorStep + 18;
					break;
				case 3:
					ch  ^= xorStep + 19;
					break;
				case 4:
					ch  ^= xorStep + 7;
					break;
				case 5:
					ch  ^= xorStep + 38;
					break;
				default:
					ch  ^= xorStep + 68;
			}
			chars[i++] = ch;
		}
		return new String(chars).intern();
	}
    /**
     * Read by index in the constructor and in encode, and filled once by the static block below.
     */
    private static final String[] STRINGS;
    static {
		String[] strings = new String[4];
		int packetIndex = 0;
		String data = "";
		int end = data.length() - 0;
		int xorStep = 4;
		int xorIndex = -1;
		outer:
		do {
			int xorKey = 95;
			xorIndex++;
			String encodedStrPart = data.substring(xorIndex, xorIndex + xorStep);
			int currentState = -1;
			do {
				int previousState = currentState;
				String str = decryptString(xorKey, toXorChars(encodedStrPart));
				switch (currentState) {
					case 0:
						strings[packetIndex++] = str;
						xorIndex += xorStep;

						if (xorIndex < end) {
							xorStep = data.charAt(xorIndex);
							break;
						} else {
							STRINGS = strings;
							break outer;
						}
					default:
						strings[packetIndex++] = str;
						xorIndex += xorStep;

						if (xorIndex < end) {
							xorStep = data.charAt(xorIndex);
							continue outer;
						}

						data = "";
						end = data.length() - 0;
						xorStep = 2;
						xorIndex = -1;
				}
				xorKey = 26;
				xorIndex++;
				encodedStrPart = data.substring(xorIndex, xorIndex + xorStep);
				currentState = 0;
			} while (true);
		} while (true);
	}
}
