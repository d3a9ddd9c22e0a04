package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** Reads the names a class file declares: its class, superclass and interfaces, and whether it has a main method. */
public final class ClassFileParser {
	private static final int ACC_PUBLIC = 0x0001;
	private static final int ACC_STATIC = 0x0008;

	private ClassFileParser() {
	}

	/**
	 * Reads a class file. Returns its class name in internal form ("a/b/C"), or null if the file
	 * is no readable class file, or publicOnly and the class is not public.
	 *
	 * @param hasMain set to whether the class has a public static void main(String[])
	 * @param superName set to the superclass name (internal form), or null
	 * @param interfaces gets the interface names (internal form); may be null
	 */
	public static String readClassName(File file, boolean[] hasMain, String[] superName, List<String> interfaces,
			boolean publicOnly) {
		try (InputStream in = new FileInputStream(file)) {
			return read(new DataInputStream(in), hasMain, superName, interfaces, publicOnly);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** The class of a class file as "a.b.C extends x.Y", with " (main)" if it has a main method; "" if unreadable. */
	public static String describe(File file) {
		boolean[] hasMain = new boolean[1];
		String[] superName = new String[1];
		String name = readClassName(file, hasMain, superName, null, false);
		if (name == null) {
			return "";
		}
		StringBuilder text = new StringBuilder(name.replace('/', '.'));
		if (superName[0] != null && !superName[0].equals("java/lang/Object")) {
			text.append(" extends ").append(superName[0].replace('/', '.'));
		}
		if (hasMain[0]) {
			text.append(" (main)");
		}
		return text.toString();
	}

	private static String read(DataInputStream in, boolean[] hasMain, String[] superName, List<String> interfaces,
			boolean publicOnly) throws IOException {
		String[] pool = readConstantPool(in);
		if (pool == null) {
			return null;
		}
		int access = in.readUnsignedShort();
		String name = pool[in.readUnsignedShort()];
		int superIndex = in.readUnsignedShort();
		if (superName != null) {
			superName[0] = superIndex == 0 ? null : pool[superIndex];
		}
		int interfaceCount = in.readUnsignedShort();
		for (int i = 0; i < interfaceCount; i++) {
			String interfaceName = pool[in.readUnsignedShort()];
			if (interfaces != null) {
				interfaces.add(interfaceName);
			}
		}
		skipMembers(in, null, null);
		if (hasMain != null) {
			hasMain[0] = false;
		}
		skipMembers(in, pool, hasMain);
		if (publicOnly && (access & ACC_PUBLIC) == 0) {
			return null;
		}
		return name;
	}

	/**
	 * Reads a class file's magic number, version and constant pool. Returns the pool by index:
	 * the text of each UTF-8 entry, and for each class entry its name; null if the magic number
	 * is wrong. Throws on an unknown entry tag.
	 */
	static String[] readConstantPool(DataInputStream in) throws IOException {
		if (in.readInt() != 0xCAFEBABE) {
			return null;
		}
		in.readUnsignedShort();
		in.readUnsignedShort();
		int count = in.readUnsignedShort();
		String[] pool = new String[count];
		int[] classIndex = new int[count];
		for (int i = 1; i < count; i++) {
			int tag = in.readUnsignedByte();
			switch (tag) {
			case 1:
				pool[i] = in.readUTF();
				break;
			case 7:
				classIndex[i] = in.readUnsignedShort();
				break;
			case 8: case 16: case 19: case 20:
				in.readUnsignedShort();
				break;
			case 15:
				in.readUnsignedByte();
				in.readUnsignedShort();
				break;
			case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
				in.readInt();
				break;
			case 5: case 6:
				in.readLong();
				i++;
				break;
			default:
				throw new IOException("bad constant pool tag " + tag);
			}
		}
		for (int i = 1; i < count; i++) {
			if (classIndex[i] != 0) {
				pool[i] = pool[classIndex[i]];
			}
		}
		return pool;
	}

	/** Reads fields or methods; with utf8 and hasMain, tells whether a main method is among them. */
	static void skipMembers(DataInputStream in, String[] utf8, boolean[] hasMain) throws IOException {
		int count = in.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			int access = in.readUnsignedShort();
			int nameIndex = in.readUnsignedShort();
			int descriptorIndex = in.readUnsignedShort();
			if (utf8 != null && hasMain != null && "main".equals(utf8[nameIndex])
					&& "([Ljava/lang/String;)V".equals(utf8[descriptorIndex])
					&& (access & (ACC_PUBLIC | ACC_STATIC)) == (ACC_PUBLIC | ACC_STATIC)) {
				hasMain[0] = true;
			}
			int attributes = in.readUnsignedShort();
			for (int a = 0; a < attributes; a++) {
				in.readUnsignedShort();
				in.skipBytes(in.readInt());
			}
		}
	}
}
