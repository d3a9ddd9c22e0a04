package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LaunchSupport
{
  public static void launch(Project project, BuildSupport building, File file,
      Component parent, HighlightableToggle sourceFileDropDown, EnumSet<CompileOption> options,
      String runArgs, int timeSeconds)
  {
    final boolean DEBUG = options.contains(CompileOption.DEBUG);
    final boolean CANVAS = options.contains(CompileOption.CANVAS);
    String actionDesc;
    if(DEBUG)
    {
      if(CANVAS)
        actionDesc = strings[9];
      else
        actionDesc = strings[7];
    }
    else
      actionDesc = strings[1];

    PostExecListener rerunListener = null;
    if(!options.contains(CompileOption.RERUN))
    {
      if(BuildSupport.isRunning() && BuildSupport.isEndOnRerun())
      {
        if(!BuildSupport.endRun(true))
          return;
        rerunListener = data ->
        {
          EnumSet<CompileOption> opts = options.clone();
          opts.add(CompileOption.RERUN);
          launch(project, building, file, parent, sourceFileDropDown, opts, runArgs, timeSeconds);
        };
      }
    }

    if(!BuildSupport.checkBeforeRun(3, project, building, actionDesc, parent, rerunListener))
      return;
        
    File projectFile;
    if(project == null)
      projectFile = null;
    else
      projectFile = project.getProjectFile();
        
    Set<File> srcSet = new HashSet<>();
    Map<File, File> toParentMap = new HashMap<>();
    File launchFile = null;
    // Collect the files to search for entry points, from the project file,
    // from the given file, or from the project's entries, together with a
    // map from each of these files to the file it was collected from.
    if(projectFile != null)
    {
      Project.collectClassFiles(projectFile, false, false, srcSet, new Object[2], project);
      for(File fileObj : srcSet)
        toParentMap.put(fileObj, projectFile);

      if(projectFile.equals(file))
        launchFile = projectFile;
    }
    else if(file != null)
    {
      Project.collectClassFiles(file, false, false, srcSet, new Object[2], project);
      for(File fileObj : srcSet)
        toParentMap.put(fileObj, file);

      launchFile = file;
    }
    else if(project != null)
      collectFiles(project, srcSet, toParentMap);

    Set<SourceEntry> appSet = new HashSet<>();
    Set<SourceEntry> appWithMainTitleSet = new HashSet<>();
    Set<SourceEntry> appletSet = new HashSet<>();
    Set<SourceEntry> midletSet = new HashSet<>();
    boolean j2me = options.contains(CompileOption.J2ME);

    collectSources(srcSet, toParentMap, appSet, appWithMainTitleSet, appletSet, midletSet, j2me);

    appSet.addAll(appWithMainTitleSet);
    int size = appSet.size() + appletSet.size() + midletSet.size();

    if(size == 0 && projectFile == null && file != null && project != null)
    {
      // No entry points were found from the given file, so try the
      // files of the project's entries instead.
      launchFile = null;
      srcSet.clear();
      toParentMap.clear();
      collectFiles(project, srcSet, toParentMap);
      collectSources(srcSet, toParentMap, appSet, appWithMainTitleSet, appletSet, midletSet, j2me);
      appSet.addAll(appWithMainTitleSet);
      size = appSet.size() + appletSet.size() + midletSet.size();
    }

    File fileChosen;
    String titleChosen;
    File dirChosen;
    AppType appType;
    String args;

    if(size > 0)
    {
      if(size > 1)
      {
        List<SourceEntry> appList = new ArrayList<>(appSet);
        appList.sort(byName);
        List<SourceEntry> appletList = new ArrayList<>(appletSet);
        appletList.sort(byName);
        List<SourceEntry> midletList = new ArrayList<>(midletSet);
        midletList.sort(byName);

        String previousTitle = project == null ? getMainClassName(file) :
          project.getProperty(strings[3]);
        ChoiceResult choice = new TargetChooserDialog(parent, appList,
          appletList, midletList, previousTitle, DEBUG).showDialog();

        if(choice == null)
          return;

        fileChosen = SourceEntry.getFile(ChoiceResult.getEntry(choice));
        titleChosen = SourceEntry.getTitle(ChoiceResult.getEntry(choice));
        dirChosen = SourceEntry.getParent(ChoiceResult.getEntry(choice));
        appType = ChoiceResult.getAppType(choice);
        if(project != null)
          project.setProperty(strings[10], ChoiceResult.getSelection(choice));
        else
          putMainClassName(file, ChoiceResult.getSelection(choice));
      }
      else
      {
        SourceEntry entry;
        if(appSet.size() == 1)
        {
          entry = appSet.toArray(new SourceEntry[1])[0];
          appType = AppType.APPLICATION;
        }
        else if(appletSet.size() == 1)
        {
          entry = appletSet.toArray(new SourceEntry[1])[0];
          appType = AppType.APPLET;
        }
        else
        {
          entry = midletSet.toArray(new SourceEntry[1])[0];
          appType = AppType.MIDLET;
        }

        fileChosen = SourceEntry.getFile(entry);
        titleChosen = SourceEntry.getTitle(entry);
        dirChosen = SourceEntry.getParent(entry);
      }

      args = runArgs;
      if(args == null && dirChosen != null)
        args = BuildSupport.getRunArgs(dirChosen);
    }
    else
    {
      StringBuilder buff = new StringBuilder();
      buff.append(strings[11]);
      buff.append(project == null ? strings[6] : strings[12]);
      buff.append(strings[0]);
      Dialogs.showInformationDialog(parent, buff.toString());
      return;
    }

    EnumSet<BuildFlag> flags = EnumSet.of(BuildFlag.CHECKED);
    if(appType == AppType.APPLET || appType == AppType.MIDLET)
      flags.add(BuildFlag.APPLET);

    Charset settingsCharset = BuildSupport.getCharset(dirChosen);

    if(DEBUG)
    {
      if(CANVAS)
        flags.add(BuildFlag.CANVAS);
      if(options.contains(CompileOption.CANVAS_OPEN))
        flags.add(BuildFlag.CANVAS_OPEN);

      RunResult debugRun = BuildSupport.debug(fileChosen.getAbsolutePath(), titleChosen, 3, timeSeconds,
        settingsCharset, project, launchFile, building, args, parent,
        sourceFileDropDown, flags);
      if(debugRun != null)
        Workbench.getInstance().startDebugging(debugRun);
    }
    else
    {
      BuildSupport.run(fileChosen.getAbsolutePath(), titleChosen, 3, timeSeconds,
        settingsCharset, project, launchFile, building, args, parent,
        sourceFileDropDown, flags);
    }
  }

  // Sort the class files in fileTree by the kind of entry point they
  // provide into appSet, appWithMainTitleSet, appletSet and midletSet.
  // These sets are for output.  The class info read from each file is
  // cached by modification time.
  private static void collectSources(Set<File> fileTree, Map<File, File> toParentMap,
    Set<SourceEntry> appSet, Set<SourceEntry> appWithMainTitleSet, Set<SourceEntry> appletSet,
    Set<SourceEntry> midletSet, boolean j2me)
  {
    final boolean[] hasMain = new boolean[1];
    final String[] superName = new String[1];

    for(File fileObj : fileTree)
    {
      CachedClassInfo cache = fileCache.get(fileObj);
      long lastModified = fileObj.lastModified();

      if(cache == null || lastModified != CachedClassInfo.getModified(cache))
      {
        String className = ClassFileParser.readClassName(fileObj, hasMain,
          superName, null, true);

        // If class file name could not be retrieved from
        // fileObj, skip this file.
        if(className == null)
          continue;

        String classTitle = className.replace('/', '.');
        int flags = 0;
        if(hasMain[0])
          flags |= 1;
        if(superName[0] != null)
        {
          superName[0] = superName[0].replace('/', '.');
          if(superName[0].equals(strings[8]) ||
              superName[0].equals(strings[4]))
            flags |= 2;
          if(superName[0].equals(strings[5]))
            flags |= 4;
          if(superName[0].equals(strings[2]) ||
              superName[0].equals(strings[13]))
            flags |= 8;
        }

        cache = new CachedClassInfo(lastModified, classTitle, flags);
        fileCache.put(fileObj, cache);
      }

      if(CachedClassInfo.getTitle(cache) == null)
        continue;

      // Skip the entry if the title has a '$' character.
      if(CachedClassInfo.getTitle(cache).indexOf('$') >= 0)
        continue;

      File parentFile = toParentMap.get(fileObj);

      if((CachedClassInfo.getFlags(cache) & 1) != 0)
        appSet.add(new SourceEntry(fileObj, CachedClassInfo.getTitle(cache), parentFile));

      if(!j2me && (CachedClassInfo.getFlags(cache) & 2) != 0)
        appletSet.add(new SourceEntry(fileObj, CachedClassInfo.getTitle(cache), parentFile));

      if(!j2me && (CachedClassInfo.getFlags(cache) & 8) != 0)
        appWithMainTitleSet.add(new SourceEntry(fileObj, CachedClassInfo.getTitle(cache), parentFile));
      else if(j2me && (CachedClassInfo.getFlags(cache) & 4) != 0)
        midletSet.add(new SourceEntry(fileObj, CachedClassInfo.getTitle(cache), parentFile));
    }
  }

  // Collect the files under the project's entries (output list) and
  // a map from these files to the entry they came from (output map).
  private static void collectFiles(Project project, Collection<File> files,
    Map<File, File> toParentMap)
  {
    final int depth = 1;
    Set<File> dirSet = project.getRootFiles(depth);
    Object[] fileCountBuff = new Object[2];

    for(File dirObj : dirSet)
    {
      List<File> fileList = new ArrayList<>();

      Project.collectClassFiles(dirObj, false, false, fileList, fileCountBuff, project);

      for(File fileObj : fileList)
      {
        toParentMap.put(fileObj, dirObj);
        files.add(fileObj);
      }
    }
  }

  private static final Comparator<SourceEntry> byName =
    Comparator.comparing(entry -> SourceEntry.getTitle(entry));

  // Last target selection per file, used when there is no project.
  private static Map<File, String> mainClassNames;

  private static void putMainClassName(File fileObj, String className)
  {
    if(mainClassNames == null)
      mainClassNames = new HashMap<>();
    mainClassNames.put(fileObj, className);
  }
  
  private static String getMainClassName(File fileObj)
  {
    if(mainClassNames == null)
      return null;
    return mainClassNames.get(fileObj);
  }
  
  // Class info per file: modification time, class title and flags.
  private static LruCache<File, CachedClassInfo> fileCache =
    new LruCache<>(100, 10000);

  private static final String[] strings;

  ///////////////////////////////////
  // string pool initialization code
  ///////////////////////////////////

  static
  {
    String[] pool = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = 'E';
    int key = 91;
    int pos = -1;
    boolean lastBlock = false;
    while(true)
    {
      pos++;
      pool[count++] = decode(key, unmask(packed.substring(pos, pos + partLength)));
      if((pos += partLength) < packedLength)
      {
        partLength = packed.charAt(pos);
        continue;
      }
      if(lastBlock)
        break;
      // Continue with the second block.
      lastBlock = true;
      packed = "";
      packedLength = packed.length();
      partLength = '\u0007';
      key = 33;
      pos = -1;
    }
    strings = pool;
  }

  private static char[] unmask(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length < 2)
      chars[0] ^= 0x2c;
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for(int i = 0; i < chars.length; i++)
    {
      int mask;
      switch(i % 7)
      {
        case 0: mask = 61; break;
        case 1: mask = 115; break;
        case 2: mask = 115; break;
        case 3: mask = 28; break;
        case 4: mask = 27; break;
        case 5: mask = 95; break;
        default: mask = 44; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
