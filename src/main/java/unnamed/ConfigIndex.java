package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigIndex {

	ErrorReporter reporter;
	private List<KeyValue> entries;

	private boolean needsReload = true;
	private Map<String, Map<ClassLoader, Map<String, String>>> index; // Key: name prefix, class loader, class name, key
	private Comparator<Class<?>> classOrder = (c1, c2) -> {
		String n1 = AccessUtil.getClassName(c1), n2 = AccessUtil.getClassName(c2);
		if (n1.equals(messages[0])) return -1;
		if (n2.equals(messages[2])) return 1;
		return n1.substring(n1.lastIndexOf('_') + 1).compareTo(n2.substring(n2.lastIndexOf('_') + 1));
	};

	private NativeLoadListener listener = new ForwardingListener(this);

	private static final String[] messages;

	// Decodes the message table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\f';
		int pos = -1;
		outer: while (true) {
			int key = 67;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decryptString(key, xorChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						messages = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0006';
						pos = -1;
						break;
				}
				key = 71;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public ConfigIndex(ErrorReporter reporter, List<KeyValue> entries) {
		this.reporter = reporter;
		this.entries = entries;
	}

	public List<Class<?>> findClasses(List<String> keys) {
		List<KeyValue> toRefresh = null;
		Map<String, Map<ClassLoader, Map<String, String>>> current;

		synchronized(this) {

			if (needsReload) {
				needsReload = false;
				toRefresh = entries;
			}

			if (toRefresh != null) rebuildIndex(toRefresh);
			current = index;
		}

		List<Class<?>> result = new ArrayList<>();

		for (String key : keys) {
			Map<ClassLoader, Map<String, String>> byLoader = current.get(key);

			if (byLoader == null) continue;

			for (Map.Entry<ClassLoader, Map<String, String>> entry : byLoader.entrySet()) {
				ClassLoader loader = entry.getKey();

				for (String clzName : entry.getValue().keySet()) {
					Class<?> clz = ClassLoaders.loadClass(loader, clzName, null);
					if (clz != null) result.add(clz);
				}
			}
		}

		result.sort(classOrder);

		return result;
	}

	synchronized public void setEntries(List<KeyValue> entries) {
		needsReload = true;
		this.entries = entries;
	}

	final void register(String name, String pkg, String key, ClassLoader loader) {
		String namePrefix = name.substring(0, name.length() - 6);
		int keyPos = name.lastIndexOf('_');

		if (keyPos < 1) return;

		String prefixKey = ClassNameUtil.normalize(namePrefix.substring(0, keyPos));

		if (prefixKey == null) return;

		Map<ClassLoader, Map<String, String>> loader2Clz = index.get(prefixKey);

		if (loader2Clz == null) {
			loader2Clz = new HashMap<>();
			index.put(prefixKey, loader2Clz);
		}

		String clzName = namePrefix;

		if (pkg != null) clzName = pkg + '.' + clzName;

		Map<String, String> clz2key = loader2Clz.get(loader);

		if (clz2key == null) {
			clz2key = new HashMap<>();
			loader2Clz.put(loader, clz2key);
		}

		String prevKey = clz2key.get(clzName);

		if (prevKey != null) {
			reporter.report(new String[] { messages[4] + clzName + messages[3],
					messages[1] + prevKey,
					messages[5] + key });
		} else {
			clz2key.put(clzName, key);
		}
	}

	private void rebuildIndex(List<KeyValue> entries) {
		index = new HashMap<>();
		IndexBuilder.build(entries, listener, messages[6]);
	}

private static char[] xorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
        chars[0] ^= 23;
    }
    return chars;
}

private static String decryptString(int key, char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
        int i7 = i % 7;
        char k;
        if (i7 == 0) {
            k = 'v';
        } else if (i7 == 1) {
            k = '}';
        } else if (i7 == 2) {
            k = '0';
        } else if (i7 == 3) {
            k = 'N';
        } else if (i7 == 4) {
            k = 0x11;
        } else if (i7 == 5) {
            k = 0x1f;
        } else {
            k = 0x17;
        }
        chars[i] ^= k ^ key;
    }
 
    return new String(chars).intern();
}
}
