package unnamed;

public class NamedEntry implements CheckableItem {
	private boolean flagged;
	private boolean enabled = true;
	private String path;
	private String name;
	private String label;
	
	
	public NamedEntry(String path, boolean flagged) {
		this.flagged = flagged;
		this.path = path;
		String simpleName = path;
		int dot = simpleName.lastIndexOf('.');
		if(dot >= 0)
			simpleName = simpleName.substring(dot+1);
		this.name = simpleName;
		label = simpleName + strings[2];
	}
	
	public NamedEntry(String path, String name, String label, boolean flagged) {
		this.flagged = flagged;
		this.path = path;
		this.name = name;
		this.label = label;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getLabel() {
		return label;
	}

	public String format(int length, int order) {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[1]);
		sb.append(order);
		sb.append(strings[0]);
		sb.append(name);
		sb.append(strings[4]);
		sb.append(label);
		sb.append(strings[3]);
		sb.append(path);
		return sb.toString();
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String getText(int col) {
		return toString();
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isFlagged() {
        return flagged;
    }
	
	@Override
	public void setEnabled(boolean flag) {
		enabled = flag;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(strings[3]);
		sb.append(label);
		sb.append(strings[3]);
		sb.append(path);
		return sb.toString();
	}
	
	private static final String[] strings = decodeStrings(new String[] {"®J®",
            "õâ\u000eƽü×ï¹\u001f",
            "Ê",
            "£",
            "\u001eÊ"}, new int[] {21, 79, 8, 144, 120});

    private static char[] decodeChars(String s) {
        char r[] = s.toCharArray();
        if (r.length < 2) {
            r[0] ^= 38;
        }
        return r;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(int key, char[] r) {
        int len = r.length, i = 0;
        while (len > i) {
            switch (i % 7) {
                case 0:
                    r[i] ^= (key ^ 95);
                    break;
                case 1:
                    r[i] ^= (key ^ 82);
                    break;
                case 2:
                    r[i] ^= (key ^ 118);
                    break;
                case 3:
                    r[i] ^= (key ^ 34);
                    break;
                case 4:
                    r[i] ^= (key ^ 5);
                    break;
                case 5:
                    r[i] ^= (key ^ 98);
                    break;
                default:
                    r[i] ^= (key ^ 38);
                    break;
            }
            i++;
        }
        return new String(r).intern();
    }

    private static String[] decodeStrings(String r[], int key[]) {
        int len = key.length, i = 0;
        while (len > i) {
            r[i] = decodeString(key[i], decodeChars(r[i]));
            i = i + 1;
        }
        return r;
    }
}
