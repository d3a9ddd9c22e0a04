package unnamed;

import java.io.File;

public class ScopedFileMatcher {
  private File directory;
  private String baseName;
  
  private static final String[] messages;

  // Decodes the message table.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0004';
    int pos = -1;
    outer:
    while (true) {
      int key = 113;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String text = decode(key, unmask(chunk));
        switch (phase) {
          case 0:
            decoded[count++] = text;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            messages = decoded;
            break outer;
          default:
            decoded[count++] = text;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = ""
                .length();
            chunkLength = '=';
            pos = -1;
            break;
        }
        key = 63;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
  }

  private ScopedFileMatcher(File directory, String baseName)
  {
    this.directory = directory;
    this.baseName = baseName;
  }

  public boolean matchesFile(File path)
  {
    if (!matchesName(path.getName())) {
      return false;
    }
    return directory.equals(path.getParentFile());
  }

  public boolean matchesName(String name)
  {
    if (baseName == null) {
      return true;
    }      // Shortcut for default case.

    String shortName;

    if(name.endsWith(messages[2])) {
        shortName = name.substring(0, name.length() - messages[2].length());
    } else if (name.endsWith(messages[7])){
        shortName = name.substring(0, name.length() - messages[5].length());
    } else
        return false;

    // With the extension removed, a remaining dot suffix is dropped
    // before comparing with the base name.
    int suffixStart = shortName.lastIndexOf('.');

    if (suffixStart < 0) {
      return shortName.equals(baseName);
    } else {
      return shortName.substring(0, suffixStart).equals(baseName);
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ScopedFileMatcher)) {
      return false;
    }

    ScopedFileMatcher other = (ScopedFileMatcher) obj;

    if (!directory.equals(other.directory)) {
      return false;
    }

    if (baseName == null) {
      return other.baseName == null;
    } else {
      return baseName.equals(other.baseName);
    }
  }

  public File getTargetFile()
  {
    return new File(directory, resolveBaseName() + messages[8]);
  }

  public String describe()
  {
    String result = "";

    if (baseName == null) {
      result += messages[9] + directory.getAbsolutePath() + "";
    } else {
      result += "" + baseName + messages[2] + messages[0];
      result += baseName + messages[6] + messages[2] + messages[3];
      result += baseName + messages[5] + messages[4] + baseName;
      result += messages[10] + messages[5];
      result += messages[1] + directory.getAbsolutePath() + "";
    }
    return result;
  }

  public File getDirectory()
  {
    return directory;
  }

  @Override
  public int hashCode()
  {
    return directory.hashCode() + ((baseName == null) ? 0 : (baseName.hashCode() * 761));
  }

  private String resolveBaseName()
  {
    return (baseName != null) ? baseName : SourceSuffixes.getDefaultName();
  }

  @Override
  public String toString()
  {
    return directory + "" + baseName;
  }
  
  static File directoryOf(ScopedFileMatcher matcher)
  {
    return matcher.directory;
  }
  
  ScopedFileMatcher(File directory, String baseName, EmptyMarker marker)
  {
      this(directory, baseName);
  }
  
  static String baseNameOf(ScopedFileMatcher matcher)
  {
    return matcher.resolveBaseName();
  }

  private static char[] unmask(String chunk)
  {
    char[] chars = chunk.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x35;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 10;
          break;
        case 1:
          mask = 26;
          break;
        case 2:
          mask = 87;
          break;
        case 3:
          mask = 45;
          break;
        case 4:
          mask = 16;
          break;
        case 5:
          mask = 49;
          break;
        default:
          mask = 53;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
