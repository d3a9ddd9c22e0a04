package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.PluginOptOut;
import solsavo.Tool;
import solsavo.tool.ToolCreateData;

public class ToolLoader {

  private static Class<?>[] toolConstructorArgs;

  private static final String[] messages;

  // Decodes the message table.
  static {
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '+';
    int pos = -1;
    outer:
    while (true) {
      int key = 32;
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
            dataLength = "".length();
            chunkLength = '\u0005';
            pos = -1;
            break;
        }
        key = 16;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
  }

  private static Comparator<Tool> toolComparator;

  static {
    toolComparator = Comparator.comparing(Tool::getMenuName).thenComparingInt(Object::hashCode);
  }

  ErrorReporter errorReporter;

  private List<Class<?>> toolClasses;

  private List<Tool> tools;

  private Map<String, Tool> toolsById;

  private List<KeyValue> sources;

  private boolean stale = true;

  private NativeLoadListener loaderCallback
      = new ClassLoaderListenerAdapter(this);

  public ToolLoader(ErrorReporter errorReporter, List<KeyValue> sources)
  {
    this.errorReporter = errorReporter;
    this.sources = sources;
  }

  public String buildClasspath()
  {
    StringBuilder result = new StringBuilder();
    for (Tool tool: getTools()) {
        String path = tool.getClasspath();
        if(path == null)
            continue;
        if(result.length() > 0)
            result.append(File.pathSeparator);
        result.append(path);
    }
    return result.toString();
  }

  public List<Tool> getTools()
  {
    if (stale) {
      stale = false;
      loadTools(sources);
    }
    return new ArrayList<>(tools);
  }

  public void setSources(List<KeyValue> entries)
  {
    this.stale = true;
    this.sources = entries;
  }

  public Tool getTool(String id)
  {
    getTools();
    return toolsById.get(id);
  }

  /*
   * Loads the class named by a scanned class file (its 6-character
   * ".class" ending removed) and records it as a tool candidate.
   */
  final void registerClass(String classFile, String packageName,
      String packageFile, ClassLoader loader)
  {
    Class<?> toolClass = ClassLoaders.loadClass(loader,
        classFile.substring(0, classFile.length() - 6), null);
    if (toolClass != null) {
      toolClasses.add(toolClass);
    }
  }

  private void loadTools(List<KeyValue> entries)
  {
    this.toolClasses = new ArrayList<>();

    IndexBuilder.build(entries, loaderCallback, messages[12]);
    
    this.tools = new ArrayList<>();
    this.toolsById = new HashMap<>();

    for (Class<?> toolClass : toolClasses) {
      if (toolConstructorArgs == null)
        toolConstructorArgs = new Class<?>[] { ToolCreateData.class };
      
      Throwable[] errors = new Throwable[1];

      final Constructor<?> ctor;
      try {
        ctor = ClassLoaders.findConstructor(toolClass, errors,
            toolConstructorArgs);
      } catch(Throwable e) {
        errorReporter.report((messages[4]
           + AccessUtil.getClassName(toolClass) + messages[0] + e)
        .split(messages[2]));
        continue;
      }

      if (ctor == null) {
        errorReporter.report((messages[3]
            + AccessUtil.getClassName(toolClass) + messages[6] + errors[0])
            .split(messages[7]));
        continue;
      }
      
      ToolCreateData createData = new ToolDataHandler();
      Object instance = ClassLoaders.newInstance(ctor, errors, createData);
      /*
       * return null on exceptions doing instantiation therefore if instance is
       * null, then we want to skip the normal processing and print reason for
       * failure.
       */
      if (instance == null) {
        if (errors[0] instanceof InvocationTargetException) {
          Throwable target = ((InvocationTargetException) errors[0])
              .getTargetException();
          if (target instanceof PluginOptOut) {
            /*
             * if the returned target is PluginOptOut, we know the plugin did
             * not offer itself for use just skip to the next one.
             */
            continue;
          }

          StringWriter sw = new StringWriter();
          target.printStackTrace(new PrintWriter(sw));
          String msg = messages[5]
              + AccessUtil.getClassName(toolClass) + messages[11]
              + sw.toString();
          errorReporter.report(msg.split(messages[7]));
        } else {
          errorReporter.report((messages[1]
              + AccessUtil.getClassName(toolClass) + messages[10] + errors[0])
              .split(messages[7]));
        }
        continue;
      }

      if (!(instance instanceof Tool)) {
        errorReporter.report(new String[] { messages[9]
            + AccessUtil.getClassName(toolClass) + messages[8] });
        continue;
      }

      Tool tool = (Tool) instance;
      tools.add(tool);
      toolsById.put(tool.getDataId(), tool);
    }
    tools.sort(toolComparator);
  }

  private static char[] unmask(String chunk)
  {
    char[] chars = chunk.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x34;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 49;
          break;
        case 1:
          mask = 40;
          break;
        case 2:
          mask = 55;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 64;
          break;
        case 5:
          mask = 22;
          break;
        default:
          mask = 52;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
