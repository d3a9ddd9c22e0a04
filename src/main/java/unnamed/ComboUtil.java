package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Static helpers for Swing components: combo boxes, button groups, windows, text measuring,
 * painting hints, drag and drop, and the platform's menu shortcut modifier.
 */
public final class ComboUtil {

   /** The modifier of menu shortcuts (Ctrl, or Command on a Mac), as an extended modifier mask. */
   public static final int menuShortcutMask = GraphicsEnvironment.isHeadless()
         ? InputEvent.CTRL_DOWN_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

   private static final int TAB_SIZE = 4;

   private ComboUtil() {
   }

   /** The selected element of the box's model, or null when none is selected. */
   public static <T> T getSelectedItem(JComboBox<T> box) {
      int index = box.getSelectedIndex();
      return index < 0 ? null : box.getItemAt(index);
   }

   /** The text the box shows: what is typed in an editable box, else the selected item; never null. */
   public static String getSelectedText(JComboBox<?> box) {
      Object item = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
      return item == null ? "" : item.toString();
   }

   /** Selects the first item whose label (NamedItem) or text equals the label. */
   public static void selectByLabel(JComboBox<?> box, String label) {
      for (int i = 0; i < box.getItemCount(); i++) {
         Object item = box.getItemAt(i);
         String text = item instanceof NamedItem ? ((NamedItem) item).getLabel() : String.valueOf(item);
         if (text.equals(label)) {
            box.setSelectedIndex(i);
            return;
         }
      }
   }

   /** Enables or disables the group's buttons; a group without a selection gets its first button selected. */
   public static void setGroupSelected(ButtonGroup group, boolean selected) {
      if (group.getSelection() == null && group.getButtonCount() > 0) {
         group.getElements().nextElement().setSelected(true);
      }
      for (Enumeration<AbstractButton> buttons = group.getElements(); buttons.hasMoreElements();) {
         buttons.nextElement().setEnabled(selected);
      }
   }

   /** Selects the button of the group whose action command is the given one. */
   public static void selectByCommand(ButtonGroup group, String actionCommand) {
      for (Enumeration<AbstractButton> buttons = group.getElements(); buttons.hasMoreElements();) {
         AbstractButton button = buttons.nextElement();
         // a button without an action command answers its text
         if (actionCommand.equals(button.getActionCommand())) {
            group.setSelected(button.getModel(), true);
            return;
         }
      }
   }

   public static void setItemEnabled(Component item, boolean enabled) {
      item.setEnabled(enabled);
   }

   /** The window of the component: the component itself when it is one, else its ancestor. */
   public static Window getWindow(Component component) {
      if (component == null || component instanceof Window) {
         return (Window) component;
      }
      return SwingUtilities.getWindowAncestor(component);
   }

   /** The screen that holds most of the rectangle (screen coordinates), or null without screens. */
   public static GraphicsConfiguration screenFor(Rectangle bounds) {
      if (GraphicsEnvironment.isHeadless()) {
         return null;
      }
      GraphicsConfiguration best = null;
      long bestArea = -1;
      for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
         GraphicsConfiguration configuration = device.getDefaultConfiguration();
         Rectangle common = configuration.getBounds().intersection(bounds);
         long area = common.isEmpty() ? 0 : (long) common.width * common.height;
         if (area > bestArea) {
            best = configuration;
            bestArea = area;
         }
      }
      return best;
   }

   /** The width of the text in the graphics' rendering context, rounded up. */
   public static int stringWidth(String text, FontMetrics metrics, Graphics graphics) {
      return (int) Math.ceil(metrics.getStringBounds(text, graphics).getWidth());
   }

   public static int substringWidth(String text, int begin, int end, FontMetrics metrics, Graphics graphics) {
      return (int) Math.ceil(metrics.getStringBounds(text, begin, end, graphics).getWidth());
   }

   /** Turns antialiasing of shapes and text on or off. */
   public static void applyRenderingHints(Graphics2D graphics, boolean antialias) {
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
      graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
   }

   public static void addListener(AWTEventListener listener, long eventMask) {
      Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
   }

   public static void removeListener(AWTEventListener listener) {
      Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
   }

   /** The flavors offered by a drag-over or drop event; none for other events. */
   public static DataFlavor[] flavorsOf(DropTargetEvent event) {
      if (event instanceof DropTargetDragEvent) {
         return ((DropTargetDragEvent) event).getCurrentDataFlavors();
      }
      if (event instanceof DropTargetDropEvent) {
         return ((DropTargetDropEvent) event).getCurrentDataFlavors();
      }
      return new DataFlavor[0];
   }

   public static boolean supportsDragImage() {
      return DragSource.isDragImageSupported();
   }

   /** A small sheet-of-paper image to show under the cursor while files are dragged. */
   public static Image createDragImage(Toolkit toolkit) {
      Dimension size = toolkit.getBestCursorSize(16, 16);
      int width = Math.max(size.width, 16) / 2;
      int height = Math.max(size.height, 16) * 2 / 3;
      BufferedImage image = new BufferedImage(width + 1, height + 1, BufferedImage.TYPE_INT_ARGB);
      Graphics2D graphics = image.createGraphics();
      graphics.setColor(new Color(255, 255, 255, 200));
      graphics.fillRect(0, 0, width, height);
      graphics.setColor(Color.GRAY);
      graphics.drawRect(0, 0, width, height);
      graphics.dispose();
      return image;
   }

   /** Whether the desktop supports the action of the given Desktop.Action name. */
   public static boolean isSupported(String desktopAction) {
      if (!Desktop.isDesktopSupported()) {
         return false;
      }
      for (Desktop.Action action : Desktop.Action.values()) {
         if (action.name().equals(desktopAction)) {
            return Desktop.getDesktop().isSupported(action);
         }
      }
      return false;
   }

   /** Binds the clipboard and select-all keys of a text component to the menu shortcut modifier. */
   public static void install(JComponent component) {
      if (!(component instanceof JTextComponent)) {
         return;
      }
      InputMap inputMap = component.getInputMap(JComponent.WHEN_FOCUSED);
      inputMap.put(AccessUtil.keyStroke(KeyEvent.VK_C), DefaultEditorKit.copyAction);
      inputMap.put(AccessUtil.keyStroke(KeyEvent.VK_X), DefaultEditorKit.cutAction);
      inputMap.put(AccessUtil.keyStroke(KeyEvent.VK_V), DefaultEditorKit.pasteAction);
      inputMap.put(AccessUtil.keyStroke(KeyEvent.VK_A), DefaultEditorKit.selectAllAction);
   }

   /** The value of a text field's newline-filter document property: newlines are filtered. */
   public static Object createFilter() {
      return Boolean.TRUE;
   }

   /** An empty component that takes up the remaining room in a form. */
   public static Component createSpacer() {
      return Box.createGlue();
   }

   public static int tabSize() {
      return TAB_SIZE;
   }

   /** Gives a text area the font of the look and feel's text fields. */
   public static void apply(JTextArea area) {
      Font font = UIManager.getFont("TextField.font");
      if (font != null) {
         area.setFont(font);
      }
   }

   /** Applies the field font again after a look-and-feel change reset the area's font. */
   public static void refresh(JTextArea area) {
      if (area.getFont() == null || area.getFont() instanceof UIResource) {
         apply(area);
      }
   }

   /** Gives a list the font of the look and feel's labels after a look-and-feel change. */
   public static void updateListUI(JList<?> list) {
      Font font = UIManager.getFont("Label.font");
      if (font != null && (list.getFont() == null || list.getFont() instanceof UIResource)) {
         list.setFont(font);
      }
   }

   /** The resolution of the screen in dots per inch; 96 where there is no screen. */
   public static int getScreenDpi() {
      return GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
   }

   /** Takes the item out of the registry, if there is one. */
   public static <T> void unregister(java.util.Collection<T> registry, T item) {
      if (registry != null) {
         registry.remove(item);
      }
   }
}
