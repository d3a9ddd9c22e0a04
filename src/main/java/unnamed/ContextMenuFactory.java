/*
 * Builds the context popup menu for a node of a debug tree view and carries out the command a user
 * picks from it. createMenu collects item components in a list, choosing and enabling them from
 * the node's view flags, its watch flags and the session's abilities, with null entries placed
 * between groups. It then attaches a MenuContext holding the session, tree, path, node, scope and
 * parent component. Every item reports to one shared listener, which recovers that context from
 * the enclosing PopupMenu and hands it to handleAction. The static suppressed flag, set through
 * setSuppressed, changes the layout of each menu built after it is set.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public final class ContextMenuFactory {
  /**
   * Private so the class is never instantiated; every member is static.
   */
  private ContextMenuFactory() {
    super();
  }
  /**
   * The node c may be null, in which case only the session and workbench groups are built. For a
   * value view the order is array items, watch items, value items, name items, then either a watch
   * submenu or a null entry, then named items. For a type view only the value items are added.
   */
  public static PopupMenu<MenuContext> createMenu (
      DebugSession2 session, DebugTreeView treeView, TreePath path, Context c,
      boolean isArray, Scope scope, Component parent) {
    boolean needsSep = false;
    boolean inWorkbench = false;
    List<Object> itemsList = new ArrayList<Object>();
    // Both flag sets stay null when c is null, which is why the branches below test c != null
    // before reading viewFlags.
    EnumSet<ViewFlag> viewFlags = null;
    EnumSet<WatchFlag> watchFlags = null;
    if (c != null) {
      viewFlags = c.getViewFlags();
      watchFlags = c.getWatchFlags();
    }
    // True only when the session has a workbench and either there is no node or the node's watch
    // flags include IS_WORKBENCH. For example, with c null and a workbench available this is true,
    // so the workbench item is added but disabled.
    inWorkbench = (session.isWorkbenchAvailable() && (watchFlags == null || watchFlags.contains(WatchFlag.IS_WORKBENCH)));
    if (!isArray && c!= null && viewFlags.contains(ViewFlag.VALUE_VIEW)) {
      addArrayItems(itemsList, viewFlags);
      // When suppressed, the watch check boxes are not placed inline here; they are folded into
      // the submenu entry built below.
      if (!suppressed) {
        addWatchItems(itemsList, viewFlags, watchFlags);
      }
      addValueItems(itemsList, viewFlags, suppressed, session.isWorkbenchAvailable(), session.canChangeValues(), session.canInvoke());
      addNameItems(itemsList, viewFlags);
      if (suppressed && viewFlags.contains(ViewFlag.CATEGORY_WATCHABLE)) {
        List<Object> watchList = new ArrayList<Object>();
        addWatchItems(watchList, viewFlags, watchFlags);
        // Nests the watch items under one entry labeled labels[6] that uses the same listener. The
        // listener climbs from a submenu to the top PopupMenu, so these nested items still find
        // the menu's context.
        itemsList.add(new ActionButton(0xFFFF, labels[6],
            (char) 0, null, false, watchList.toArray(), menuActionListener));
      } else {
        itemsList.add(null);
      }
      addNamedItems(itemsList, viewFlags);
      needsSep = true;
    } else if (!isArray && c != null && viewFlags.contains(ViewFlag.TYPE_VIEW)) {
      addValueItems(itemsList, viewFlags, suppressed, session.isWorkbenchAvailable(), session.canChangeValues(), session.canInvoke());
      needsSep = true;
    }
    // The separator follows the node groups only if one of the branches above added something;
    // needsSep is then reused for the session group.
    if (needsSep) {
      itemsList.add(null);
    }
    needsSep = false;
    if (session.canInvoke()) {
      addSessionItems(itemsList);
      needsSep = true;
    }
    // A null entry between the session items and what follows is added only when something will
    // follow: a workbench item, or the suppressed-mode item.
    if (needsSep && session.isWorkbenchAvailable() && (inWorkbench || suppressed)) {
      itemsList.add(null);
    }
    if (inWorkbench) {
      Component workbenchItem = new ActionMenuItem(labels[3]);
      itemsList.add(workbenchItem);
      // Without a node the workbench entry is still shown, but disabled.
      if (c == null) {
        workbenchItem.setEnabled(false);
      }
      // In suppressed mode this second entry is left out, and the labels[12] item below is added
      // instead whenever a workbench exists.
      if (!suppressed) {
        Component secondWorkbenchItem = new ActionMenuItem(labels[8]);
        itemsList.add(secondWorkbenchItem);
      }
    }
    if (session.isWorkbenchAvailable() && suppressed) {
      itemsList.add(new ActionMenuItem(labels[12]));
    }
    MenuContext ctxt = new MenuContext(session, treeView, path, c, scope, parent);
    PopupMenu<MenuContext> menu = new PopupMenu<MenuContext>(itemsList.toArray(), menuActionListener);
    // The context must be set on the menu itself, because the shared listener has no other way to
    // learn which node and tree the menu was built for.
    menu.setContext(ctxt);
    return menu;
  }
  /**
   * Read by each createMenu call, so a change affects only menus built after it.
   */
  private static boolean suppressed;
  public static void setSuppressed(boolean s) {
    suppressed = s;
  }
  /**
   * The suppressed parameter shadows the field; createMenu passes the field's value. allowWatch
   * receives the workbench availability and allowExecute receives the change-values ability. With
   * suppressed and allowInvoke both true and CATEGORY_CREATE_INVOKE present, the order is
   * labels[42], labels[21], labels[43], null, labels[20]. Otherwise labels[21] comes first.
   */
  private static void addValueItems(List<Object> itemsList,
      EnumSet<ViewFlag> viewFlags, boolean suppressed, boolean allowWatch, boolean allowExecute, boolean allowInvoke) {
    Component menuItem;
    Component spec = null;
    if (allowWatch && viewFlags.contains(ViewFlag.VALUE_VIEW)) {
      spec = menuItem = new ActionMenuItem(labels[21]);
      if (!suppressed || !allowInvoke) {
        itemsList.add(menuItem);
      }
    }
    if (allowInvoke) {
      if (viewFlags.contains(ViewFlag.CATEGORY_CREATE_INVOKE)) {
        boolean enabled = viewFlags.contains(ViewFlag.INVOKE);
        menuItem = new ActionMenuItem(labels[42]);
        itemsList.add(menuItem);
        if (!enabled) {
          menuItem.setEnabled(false);
        }
        if (suppressed && spec != null) {
          itemsList.add(spec);
        }
        enabled = viewFlags.contains(ViewFlag.CREATE);
        menuItem = new ActionMenuItem(labels[43]);
        itemsList.add(menuItem);
        if (!enabled) {
          menuItem.setEnabled(false);
        }
        if (suppressed) {
          itemsList.add(null);
        }
      }
      // Added whenever invocation is allowed, and disabled unless the node has CREATE_ARRAY.
      boolean allow = viewFlags.contains(ViewFlag.CREATE_ARRAY);
      menuItem = new ActionMenuItem(labels[20]);
      itemsList.add(menuItem);
      if (!allow) {
        menuItem.setEnabled(false);
      }
    }
    // Unlike the items above, this one is left out entirely rather than shown disabled.
    if (allowExecute && viewFlags.contains(ViewFlag.CHANGE_VALUE)) {
      itemsList.add(new ActionMenuItem(labels[0]));
    }
  }
  /**
   * Three session-wide items, added in this order and never disabled.
   */
  private static void addSessionItems(List<Object> itemsList) {
    itemsList.add(new ActionMenuItem(labels[19]));
    itemsList.add(new ActionMenuItem(labels[16]));
    itemsList.add(new ActionMenuItem(labels[36]));
  }
  /**
   * The first item is enabled only for NAMED nodes; the second is always enabled.
   */
  private static void addNameItems(List<Object> itemsList, EnumSet<ViewFlag> viewFlags) {
    boolean enabled;
    Component menuItem;
    enabled = viewFlags.contains(ViewFlag.NAMED);
    menuItem = new ActionMenuItem(labels[23]);
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    itemsList.add(new ActionMenuItem(labels[9]));
  }
  private static void addNamedItems(List<Object> itemsList, EnumSet<ViewFlag> viewFlags) {
    boolean enabled;
    Component menuItem;
    enabled = viewFlags.contains(ViewFlag.NAMED);
    menuItem = new ActionMenuItem(labels[11]);
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    enabled = viewFlags.contains(ViewFlag.VALUE_STRING);
    menuItem = new ActionMenuItem(labels[27]);
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
  }
  /**
   * Both items take their enabled state from SCROLL_ARRAY alone, and the group ends with a null
   * entry.
   */
  private static void addArrayItems(List<Object> itemsList, EnumSet<ViewFlag> viewFlags) {
    if (!viewFlags.contains(ViewFlag.CATEGORY_ARRAY)) {
      return;
    }
    boolean enabled;
    enabled = viewFlags.contains(ViewFlag.SCROLL_ARRAY);
    Component menuItem = new ActionMenuItem(labels[7]);
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    menuItem = new ActionMenuItem(labels[31]);
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    itemsList.add(null);
  }
  /**
   * Each of the four check boxes takes its checked state from the watch flags and its enabled
   * state from the view flags. From createMenu this runs only when c is non-null, so watchFlags
   * came from that node.
   */
  private static void addWatchItems(List<Object> itemsList, EnumSet<ViewFlag> viewFlags, EnumSet<WatchFlag> watchFlags) {
    if (!viewFlags.contains(ViewFlag.CATEGORY_WATCHABLE)) {
      return;
    }
    boolean enabled = viewFlags.contains(ViewFlag.WATCH_MODIFICATION);
    Component menuItem = new MaskedCheckBoxMenuItem(labels[29],
        watchFlags.contains(WatchFlag.MODIFICATION_WATCHED));
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    enabled = viewFlags.contains(ViewFlag.WATCH_ACCESS);
    menuItem = new MaskedCheckBoxMenuItem(labels[32],
        watchFlags.contains(WatchFlag.ACCESS_WATCHED));
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    enabled = viewFlags.contains(ViewFlag.WATCH_ALL_MODIFICATION);
    menuItem = new MaskedCheckBoxMenuItem(labels[5],
        watchFlags.contains(WatchFlag.MODIFICATION_WATCHED_ALL));
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    enabled = viewFlags.contains(ViewFlag.WATCH_ALL_ACCESS);
    menuItem = new MaskedCheckBoxMenuItem(labels[28],
        watchFlags.contains(WatchFlag.ACCESS_WATCHED_ALL));
    itemsList.add(menuItem);
    if (!enabled) {
      menuItem.setEnabled(false);
    }
    itemsList.add(null);
  }
  /**
   * The dialog is bounded by the last valid index, and a negative result means cancel. Any larger
   * answer is clamped: with a count of 10, a result of 12 becomes 9. With a count of 0, any
   * non-negative answer becomes -1. The path is expanded before the index is set, and then
   * refreshed.
   */
  private static void selectIndex(MenuContext ctxt) {
        int max = ctxt.getSelection().getCount();
        int selection = IntegerPromptDialog.showIntegerDialog(ctxt.getTree(), max - 1);
        if (selection < 0) {
          return;
        }
        if (!ctxt.getTree().isExpanded(ctxt.getPath())) {
          ctxt.getTree().expandPath(ctxt.getPath());
        }
        if (selection >= max) {
          selection = max - 1;
        }
        ctxt.getSelection().setIndex(selection);
        ctxt.getTree().refreshPath(ctxt.getPath());
  }
  private static void commitSelection(MenuContext ctxt) {
    ctxt.getOwner().selectContext(ctxt.getTree(), ctxt.getSelection());
  }
  /**
   * Dispatches on the action command by comparing it with labels entries in this order, so an
   * exact match earlier in the chain wins over the prefix test.
   */
  private static void handleAction(ActionEvent actionEvent, MenuContext ctxt) {
    String label = actionEvent.getActionCommand();
    if (label.equals(labels[13])) {
      ctxt.getTree().openPath(ctxt.getPath());
    } else if (label.equals(labels[40])) {
      selectIndex(ctxt);
    } else if (label.equals(labels[14])) {
      commitSelection(ctxt);
    } else if (label.startsWith(labels[44])) {
      // For the watch toggles, the prefix and suffix of the command select the two flags passed to
      // setWatch. The source is cast to JCheckBoxMenuItem, so only check-box items may carry such
      // a command.
      boolean prefixed = label.startsWith(labels[41]);
      boolean suffixed = label.endsWith(labels[18]);
      boolean active = ((JCheckBoxMenuItem) actionEvent.getSource()).isSelected();
      ctxt.getOwner().setWatch(ctxt.getSelection(), active, prefixed, suffixed);
    } else if (label.equals(labels[25])) {
      String str = DebugTreeView.getPathText(ctxt.getPath());
      // A null text copies nothing. Otherwise the selection is passed both as the contents and as
      // the clipboard owner.
      if (str != null) {
        StringSelection data = new StringSelection(str);
        ClipboardUtil.setContentsRetrying(
            ctxt.getParentComponent().getToolkit().getSystemClipboard(), data, data, true, ctxt.getTree());
      }
    } else if (label.equals(labels[10])) {
      String str = ctxt.getSelection().getText();
      if (str != null) {
        StringSelection data = new StringSelection(str);
        ClipboardUtil.setContentsRetrying(
            ctxt.getParentComponent().getToolkit().getSystemClipboard(), data, data, true, ctxt.getTree());
      }
    } else if (label.equals(labels[22])) {
      ctxt.getOwner().inspect(ctxt.getSelection());
    } else if (label.equals(labels[39]) || label.equals(labels[15])) {
      DebugSession2 session = ctxt.getOwner();
      // Only this branch checks for a missing session; the other branches call the owner directly.
      if (session == null) {
        return;
      }
      session.update();
    } else if (label.equals(labels[2])) {
      ctxt.getOwner().showPath(ctxt.getPath(), ctxt.getSelection(), ctxt.getTree());
    } else if (label.equals(labels[26])) {
      ctxt.getOwner().viewExpression(ctxt.getTree(), ctxt.getSelection(), DebugTreeView.getPathText(ctxt.getPath()));
    } else if (label.equals(labels[38])) {
      ctxt.getOwner().watchExpression(ctxt.getTree(), ctxt.getSelection(), DebugTreeView.getPathText(ctxt.getPath()));
    } else if (label.equals(labels[1])) {
      ctxt.getOwner().evaluateExpression(ctxt.getTree(), ctxt.getSelection(), DebugTreeView.getPathText(ctxt.getPath()));
    } else if (label.equals(labels[35])) {
      new DiagramWindow(ctxt.getOwner(), ctxt.getSelection(), null, null, null, null, null, null, null).setRegistered(true);
    } else if (label.equals(labels[33])) {
      String str = DebugTreeView.getPathText(ctxt.getPath());
      // Same as the previous window, but it also passes the path text and the menu's scope.
      new DiagramWindow(ctxt.getOwner(), ctxt.getSelection(), null, null, str, null, ctxt.getScope(), null, null).setRegistered(true);
    } else if (label.equals(labels[24])) {
      // Each of these three commands opens the session's command dialog with its own pair of
      // labels.
      ctxt.getOwner().showCommandDialog(labels[30], labels[38], ctxt.getParentComponent());
    } else if (label.equals(labels[34])) {
      ctxt.getOwner().showCommandDialog(labels[4], labels[1], ctxt.getParentComponent());
    } else if (label.equals(labels[17])) {
      ctxt.getOwner().showCommandDialog(labels[37], labels[26], ctxt.getParentComponent());
    }
  }
  /**
   * Shared by every menu and submenu item. It ignores sources that are not menu items and items
   * outside a popup. For an item in a submenu it climbs through each popup's invoker to that
   * invoker's parent popup until it reaches a PopupMenu; if the chain leaves popups first, it does
   * nothing.
   */
  private static final ActionListener menuActionListener =
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Object menuObj = e.getSource();
          if (!(menuObj instanceof JMenuItem)) {
            return;
          }
          JMenuItem menuItem = (JMenuItem) menuObj;
          Container cont = menuItem.getParent();
          if (!(cont instanceof JPopupMenu)) {
            return;
          }
          JPopupMenu contMenu = (JPopupMenu) cont;
          while (!(contMenu instanceof PopupMenu)) {
            Component invoker = contMenu.getInvoker();
            cont = invoker.getParent();
            if (cont instanceof JPopupMenu) {
              contMenu = (JPopupMenu) cont;
            } else {
              contMenu = null;
              break;
            }
          }
          if (contMenu == null) {
            return;
          }
          ContextMenuFactory.handleAction(e, (MenuContext) ((PopupMenu) contMenu).getContext());
        }
      };
  /**
   * Turns the segment into a char array; a one-character segment also has its only char XORed with
   * 40 before decoding.
   */
  private static char[] prepareChars(String encodedStr) {
	char chars[] = encodedStr.toCharArray();
	if(chars.length < 2)
	  chars[0] = (char) (chars[0] ^ 40);
	return chars;
  }
  /**
   * Decodes in place by XORing each char with key ^ mask, where mask cycles through seven fixed
   * values by position (index 7 reuses the mask of index 0). The result is interned, so equal
   * labels share one instance.
   */
  private static String decodeString(int key, char str[]) {
	for (int i = 0, mask = 0; i < str.length; i++) {
	  switch (i % 7) {
		case 0:
		  mask = 57;
		  break;
		case 1:
		  mask = 123;
		  break;
		case 2:
		  mask = 28;
		  break;
		case 3:
		  mask = 64;
		  break;
		case 4:
		  mask = 79;
		  break;
		case 5:
		  mask = 16;
		  break;
		case 6:
		  mask = 40;
		  break;
	  }
	  str[i] = (char) (str[i] ^ (key ^ mask));
	}
    return new String(str).intern();
  }
  /** Menu labels and action commands, decoded when the class is loaded. */
  private static final String[] labels;
  static {
    // Two encoded blocks, each decoded with its own key; the first segment
    // of a block has a fixed length, every later one is preceded by its length.
    String[] decoded = new String[45];
    int count = 0;
    String encodedStr = "";
    int length = encodedStr.length();
    // pos starts at -1 so the first increment gives 0. After a segment is read, pos points at its
    // length char, which becomes the next offset, and the next increment steps past it. With the
    // fixed first length of 12, the first segment covers chars 0 to 11, char 12 holds the next
    // length, and the next segment starts at 13.
    int offset = 12;
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decodeString(94,
        prepareChars(encodedStr.substring(pos, pos + offset)));
      if ((pos += offset) >= length) {
        break;
      }
      offset = encodedStr.charAt(pos);
    }
    // The second block uses key 23 and a fixed first length of 19. count is not reset, so its
    // labels follow the first block's in the same array.
    encodedStr = "";
    length = encodedStr.length();
    offset = 19;
    pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decodeString(23,
        prepareChars(encodedStr.substring(pos, pos + offset)));
      if ((pos += offset) >= length) {
        break;
      }
      offset = encodedStr.charAt(pos);
    }
    labels = decoded;
  }
}
