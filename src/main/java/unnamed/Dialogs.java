package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class Dialogs extends SolsaVoDialog {
  private static final String[] strings;
  public static final int NO_SELECTION = 65535;
  private static Window defaultOwner;
  private OffsetPanel buttonBar;
  private HtmlLabel messageLabel;
  private JCheckBox dontShowAgainBox;
  private JTextField inputField;
  private StringTransformer validator;
  private int selectedOption = NO_SELECTION;
  private String selectedText = Dialogs.strings[8];

  
  public Dialogs(Window owner, String message, String buttons, String defaultButton, MessageType type, GraphicsConfiguration configuration, EnumSet<DialogOption2> options) {
     super(owner);

     this.setDoublePack(true);
     this.buildUi(message, buttons, defaultButton, type, options);
     if (owner == null) {
        this.setAlwaysOnTop(true);
     }

  }

  public static String decorateTitle(String title) {
     String appName = AppInfo.getAppName(null);
     if (appName == null) {
        return title;
     } else {
        return appName + strings[16] + title;
     }
  }

  public static boolean showYesNo(Component component, String message, String buttons) {
     return showQuestion(component, message, decorateTitle(strings[4]), buttons + strings[21], strings[2]).getOption() != 0;
  }

  public static boolean showChoice(Component component, String message, String title, String first, String second, boolean preferSecond) {
     int option = showQuestion(component, message, decorateTitle(title), first + second, preferSecond ? second : first).getOption();
     return 0 == option ? true : (1 == option ? false : !preferSecond);
  }

  public static boolean showOkCancel(Component component, String message) {
     return showQuestion(component, message, decorateTitle(strings[3]), strings[17], strings[2]).getOption() == 0;
  }

  public static void showErrorAt(Component component, Rectangle bounds, String message) {
     showErrorWithTitle(component, bounds, decorateTitle(strings[12]), message);
  }

  public static void showErrorWithTitle(Component component, Rectangle bounds, String title, String message) {
     if (component == null) {
        component = findActiveWindow();
     }

     showQuestionAt(component, message, title, strings[19], strings[19], MessageType.ERROR, bounds, EnumSet.noneOf(DialogOption2.class));
  }

  public static void showWarning(Component component, String message) {
     showErrorWithTitle(component, null, decorateTitle(strings[18]), message);
  }

  public static Window findActiveWindow() {
     Window activeWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
     if (activeWindow == null) {
        activeWindow = defaultOwner;
     }

     return activeWindow;
  }

  public static void showInformationDialog(Component component, String message) {
     showMessage(component, decorateTitle(strings[14]), message);
  }

  public static void showMessage(Component component, String title, String message) {
     if (component == null) {
        component = findActiveWindow();
     }

     showQuestionDialog(component, message, title, strings[22], strings[19], MessageType.INFORMATION, EnumSet.noneOf(DialogOption2.class));
  }

  public static SaveChoice askSaveChanges(Component component, String message, String buttons) {
     int option = showQuestion(component, message, decorateTitle(strings[15]), buttons + strings[6], strings[2]).getOption();
     return option != 2 && option != NO_SELECTION ? (option == 1 ? SaveChoice.DISCARD : SaveChoice.SAVE) : SaveChoice.CANCEL;
  }

  public static boolean confirmFileSave(Component component, File file) {
     StringBuilder prefix = new StringBuilder();
     StringBuilder text = new StringBuilder(prefix.append(strings[23]).append(file.getPath()).append(strings[1]).toString());
     String actualName = FileUtils.canonicalFile(file).getName();
     if (!actualName.equals(file.getName())) {
        text.append(strings[11]);
        text.append(actualName);
        text.append("");
     }

     text.append("");
     return confirmOk(component, text.toString());
  }

  public static boolean confirmOk(Component component, String message) {
     return showQuestion(component, message, decorateTitle(strings[9]), strings[13], strings[7]).getOption() == 0;
  }

  public static void setDefaultOwner(Window owner) {
     defaultOwner = owner;
  }

  public static DialogResult showInput(Component component, String message, String title, String initialText, EnumSet<DialogOption2> options, StringTransformer validator) {
     return showInputAt(component, message, title, initialText, null, options, validator);
  }

  public static DialogResult showInputAt(Component component, String message, String title, String initialText, Rectangle bounds, EnumSet<DialogOption2> options, StringTransformer validator) {
     options.add(DialogOption2.WANTS_INPUT);
     Dialogs dialog = createDialog(component, title, message, strings[5], strings[19], MessageType.QUESTION, component == null && bounds != null ? ComboUtil.screenFor(bounds) : null, options);
     if (validator != null) {
        dialog.validator = validator;
     }

     dialog.pack();
     dialog.inputField.requestFocusInWindow();
     if (initialText != null) {
        dialog.inputField.setText(initialText);
     }

     if (component == null && bounds != null) {
        dialog.setLocationRelativeTo(bounds);
     } else {
        dialog.setLocationRelativeTo(component);
     }

     dialog.setVisible(true);
     DialogResult result = dialog.getResult();
     dialog.dispose();
     return result.getOption() != 0 ? null : result;
  }

  public static String promptText(Component component, String message, String title, StringTransformer validator) {
     DialogResult result = showInput(component, message, title, null, EnumSet.noneOf(DialogOption2.class), validator);
     return result == null ? null : result.getInputText();
  }

  public static DialogResult showQuestion(Component component, String message, String title, String buttons, String defaultButton) {
     return showQuestionDialog(component, message, title, buttons, defaultButton, MessageType.QUESTION, EnumSet.noneOf(DialogOption2.class));
  }

  public static DialogResult showQuestionDialog(Component component, String message, String title, String buttons, String defaultButton, MessageType type, EnumSet<DialogOption2> options) {
     return showQuestionAt(component, message, title, buttons, defaultButton, type, null, options);
  }

  public static DialogResult showQuestionAt(Component component, String message, String title, String buttons, String defaultButton, MessageType type, Rectangle bounds, EnumSet<DialogOption2> options) {
     Dialogs dialog = createDialog(component, title, message, buttons, defaultButton, type, component == null && bounds != null ? ComboUtil.screenFor(bounds) : null, options);
     dialog.pack();
     if (component == null && bounds != null) {
        dialog.setLocationRelativeTo(bounds);
     } else {
        dialog.setLocationRelativeTo(component);
     }

     dialog.setVisible(true);
     DialogResult result = dialog.getResult();
     dialog.dispose();
     return result;
  }

  public static void showNotice(Component component, String message) {
     if (component == null) {
        component = findActiveWindow();
     }

     showQuestionDialog(component, message, decorateTitle(strings[0]), strings[19], strings[19], MessageType.INFORMATION, EnumSet.noneOf(DialogOption2.class));
  }

  private static Dialogs createDialog(
      Component component,
      String title,
      String message,
      String buttons,
      String defaultButton,
      MessageType type,
      GraphicsConfiguration configuration,
      EnumSet<DialogOption2> options) {
     Window owner;
     if (component != null && !(component instanceof Window)) {
        owner = SwingUtilities.getWindowAncestor(component);
     } else {
        owner = (Window)component;
     }

     Dialogs dialog = new Dialogs(owner, message, buttons, defaultButton, type, configuration, options);
     dialog.setModal(true);
     dialog.setTitle(title);
     return dialog;
  }

  public DialogResult getResult() {
     return new DialogResult(this.selectedOption, this.selectedText, this.isDontShowAgainChecked(), this.selectedOption == NO_SELECTION ? null : this.getInputText());
  }

  private boolean isDontShowAgainChecked() {
     return this.dontShowAgainBox != null && this.dontShowAgainBox.isSelected();
  }

  private String getInputText() {
     return this.inputField == null ? null : this.inputField.getText();
  }

  private void buildUi(String message, String buttons, String defaultButton, MessageType type, EnumSet<DialogOption2> options) {
     FormPanel panel = new FormPanel();
     this.getContentPane().add(panel);
     boolean wantsInput = options.contains(DialogOption2.WANTS_INPUT);
     Icon icon = MessageType.iconFor(type);
     if (icon != null) {
        if (wantsInput) {
           panel.addSpacer(2);
        }

        panel.add(new JLabel(icon), 4608);
        if (wantsInput) {
           panel.addSpacer(1);
        }
     }

     this.messageLabel = new HtmlLabel(message);
     panel.add(this.messageLabel, 1567).setBackground(Color.GREEN);
     if (wantsInput) {
        this.inputField = new LabeledField(20, message);
        panel.addWithInsets(this.inputField, 11, 1, 1);
     }

     if (options.contains(DialogOption2.ADD_DONT_SHOW_AGAIN_CHECK)) {
        this.dontShowAgainBox = new JCheckBox(strings[10]);
        panel.add(this.dontShowAgainBox, 537);
     }

     this.buttonBar = panel.addButtonRow(buttons, defaultButton, 515, (event) -> {
        JButton source = (JButton)event.getSource();

        for(int index = 0; index < this.buttonBar.getComponentCount(); ++index) {
           if (this.buttonBar.getComponent(index) == source) {
              this.selectedOption = index;
              this.selectedText = source.getText();
              if (this.validator != null && this.selectedText.equals(strings[19])) {
                 String input = this.getInputText();
                 String error = this.validator.transform(input);
                 if (error != null) {
                    showInformationDialog(this, error);
                    return;
                 }
              }

              this.setVisible(false);
              break;
           }
        }

     });
     panel.finishLayout();
     // Key binding that copies the message text to the clipboard.
     ActionListener copyListener = (event) -> {
        StringSelection selection = new StringSelection(this.messageLabel.getPlainText());
        ClipboardUtil.setContentsRetrying(this.getToolkit().getSystemClipboard(), selection, selection, true, this);
     };
     KeyBindings.bind(this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_C, ComboUtil.menuShortcutMask, this.getRootPane().getActionMap(), strings[20], copyListener);
     this.validate();
  }

  private static char[] toChars(String text) {
     char[] chars = text.toCharArray();
     if (chars.length < 2) {
        chars[0] ^= 8;
     }
     return chars;
  }

  private static String decode(int key, char[] chars) {
     for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
        case 0:
           mask = 22;
           break;
        case 1:
           mask = 11;
           break;
        case 2:
           mask = 127;
           break;
        case 3:
           mask = 23;
           break;
        case 4:
           mask = 55;
           break;
        case 5:
           mask = 88;
           break;
        default:
           mask = 8;
           break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
     }
     return new String(chars).intern();
  }

  static {
     String[] decoded = new String[24];
     int count = 0;
     String packed = "";
     int packedLength = "".length();
     char chunkLength = '\u0007';
     int pos = -1;

     nextChunk:
     while (true) {
        int key = 118;
        pos++;
        String chunk = packed.substring(pos, pos + chunkLength);
        int pass = -1;
        while (true) {
           String value = decode(key, toChars(chunk));
           switch (pass) {
           case 0:
              decoded[count++] = value;
              if ((pos += chunkLength) < packedLength) {
                 chunkLength = packed.charAt(pos);
                 break;
              }
              strings = decoded;
              break nextChunk;
           default:
              decoded[count++] = value;
              if ((pos += chunkLength) < packedLength) {
                 chunkLength = packed.charAt(pos);
                 continue nextChunk;
              }
              // Second block of packed strings, decoded with another key.
              packed = "";
              packedLength = "".length();
              chunkLength = '\u0002';
              pos = -1;
              break;
           }
           key = 7;
           pos++;
           chunk = packed.substring(pos, pos + chunkLength);
           pass = 0;
        }
     }
  }
}
