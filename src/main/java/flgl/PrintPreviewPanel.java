package flgl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.AdaptiveComboBox;
import unnamed.ComboUtil;
import unnamed.ThemeManager;

/**
 * Panel for interactive print preview.
 */
public abstract class PrintPreviewPanel extends JPanel
{
  //---------------------------------------------------------------------------
  // Constants

  private static final int MODE_ACTUAL = 0; // Actual size mode.
  private static final int MODE_POINTS = 1; // Points size mode.
  private static final int MODE_INCHES = 2; // Inches size mode.
  private static final int MODE_RESOLUTION = 3; // Resolution size mode.

  private static final int MAX_PAGES_PER_SIDE = 12;

  //---------------------------------------------------------------------------
  // Data Fields

  Printable printable;

  PageFormat pageFormat;

  Data pageData;

  private PreviewCanvas preview;

  private JButton previousButton;

  private JButton nextButton;

  JComboBox<String> layoutCombo;

  private JLabel pageLabel;

  private boolean printRequested;

  int pagesAcross = 1;

  int pagesDown = 1;

  int horizontalPages = 1;

  int verticalPages = 1;

  int pageIndex;

  int scaleMode = MODE_ACTUAL;

  public interface Data
  {
    int getHorizontalPages();

    int getVerticalPages();

    int getHorizontalResolution();

    int getVerticalResolution();

    boolean isLandscape();
  }

  //---------------------------------------------------------------------------
  // Constructors

  /**
   * Creates a new print preview panel.
   * @param printable The object that renders the pages
   * @param pageFormat The object that holds the current page format information
   * @param pageData The object that holds the current page setting information
   */
  public PrintPreviewPanel(Printable printable,PageFormat pageFormat,Data pageData)
  {
    super(false);
    this.printable = printable;
    this.pageFormat = pageFormat;
    this.pageData = pageData;
    setLayout(new BorderLayout());

    JScrollPane scroller = new JScrollPane(preview = new PreviewCanvas(this));
    scroller.setBorder(BorderFactory.createLoweredBevelBorder());
    scroller.setViewportBorder(ThemeManager.getInstance().getViewportBorder());
    this.add(scroller,strings[31]);

    JPanel buttons = new JPanel(false);
    ((FlowLayout) buttons.getLayout()).setAlignment(FlowLayout.LEFT);
    ((FlowLayout) buttons.getLayout()).setHgap(0);
    ((FlowLayout) buttons.getLayout()).setVgap(0);
    
    ActionListener listener = e -> {
      final String command;
      if (e.getSource() instanceof JComboBox) {
        command = ComboUtil.getSelectedText((JComboBox)e.getSource());
      } else {
        command = e.getActionCommand();
      }

      if (command.equals(strings[26])) {
        pagesAcross = pagesDown = 1;
        updatePreview(true);
      } else if (command.equals(strings[16])) {
        if (pageIndex + 2 > horizontalPages * verticalPages) {
          pageIndex = Math.max(horizontalPages * verticalPages - 2, 0);
        }
        pagesAcross = 2;
        pagesDown = 1;
        updatePreview(true);
      } else if (command.equals(strings[2])) {
        pageIndex = 0;
        pagesAcross = horizontalPages;
        pagesDown = verticalPages;
        if (pagesAcross > MAX_PAGES_PER_SIDE)
          pagesAcross = MAX_PAGES_PER_SIDE;
        if (pagesDown > MAX_PAGES_PER_SIDE)
          pagesDown = MAX_PAGES_PER_SIDE;
        updatePreview(true);
      } else if (command.equals(strings[25])) {
        pageIndex = 0;
        pagesAcross = horizontalPages;
        pagesDown = verticalPages;
        if (pagesAcross > MAX_PAGES_PER_SIDE) {
          pagesAcross = MAX_PAGES_PER_SIDE;
        }
        if (pagesDown > MAX_PAGES_PER_SIDE) {
          pagesDown = MAX_PAGES_PER_SIDE;
        }
        updatePreview(true);
      } else if (command.equals(strings[21])) {
        pageIndex++;
        updatePreview(false);
      } else if (command.equals(strings[4])) {
        pageIndex--;
        updatePreview(false);
      } else if (command.equals(strings[36])) {
        scaleMode = MODE_ACTUAL;
        updatePreview(true);
      } else if (command.equals(strings[11])) {
        scaleMode = MODE_POINTS;
        updatePreview(true);
      } else if (command.equals(strings[22])) {
        scaleMode = MODE_INCHES;
        updatePreview(true);
      } else if (command.equals(strings[35])) {
        scaleMode = MODE_RESOLUTION;
        updatePreview(true);
      } else if (command.equals(strings[6])) {
        printRequested = true;
        close();
      } else if (command.equals(strings[9])) {
        close();
      }
    };

    previousButton = new JButton(strings[19]);
    previousButton.setToolTipText(strings[27]); 
    previousButton.addActionListener(listener);
    previousButton.setEnabled(false);
    buttons.add(previousButton);

    nextButton = new JButton(strings[20]);
    nextButton.setToolTipText(strings[10]); 
    nextButton.addActionListener(listener);
    nextButton.setEnabled(false);
    buttons.add(nextButton);

    layoutCombo = new AdaptiveComboBox<>(strings[3]);
    layoutCombo.addItem(strings[1]);
    layoutCombo.addActionListener(listener);
    buttons.add(layoutCombo);

    JComboBox scaleCombo = new AdaptiveComboBox<>(strings[33]);
    scaleCombo.addItem(strings[13]); 
    scaleCombo.addItem(strings[5]);  
    scaleCombo.addItem(strings[28]);  
    scaleCombo.addItem(strings[32]); 
    scaleCombo.addActionListener(listener);
    buttons.add(scaleCombo);

    pageLabel = new JLabel();
    buttons.add(pageLabel);

    this.add(buttons, strings[29]); 

    JPanel confirmationPanel = new JPanel(false);
    confirmationPanel.setLayout(new BorderLayout());
    confirmationPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    JButton confirmBtn = new JButton(strings[18]);
    confirmBtn.addActionListener(listener);
    confirmationPanel.add(confirmBtn,strings[0]);

    JButton confirmationCancel = new JButton(strings[30]);
    confirmationCancel.addActionListener(listener);
    confirmationPanel.add(confirmationCancel,strings[7]);

    this.add(confirmationPanel, strings[34]);
  }

  public abstract void close();

  public boolean printPressed() {
    return printRequested;
  }

  //---------------------------------------------------------------------------
  // Private Methods

  private void updatePreview(boolean windowSizeChanged)
  {
    if (windowSizeChanged) {
      double width = pageFormat.getWidth();
      double height = pageFormat.getHeight();
      if (pageData.isLandscape()) {
        double d = width;
        width = height;
        height = d;
      }
      Insets i = preview.getInsets();
      if (scaleMode == MODE_POINTS) {
        int w = (int) ((width+i.left)*pagesAcross+i.right+0.5);
        int h = (int) ((height+i.top)*pagesDown+i.bottom+0.5);
        preview.setPreferredSize(new Dimension(w, h));
      } else if (scaleMode == MODE_INCHES) {
        int w = (int) ((width*100/72+i.left)*pagesAcross+i.right+0.5);
        int h = (int) ((height*100/72+i.top)*pagesDown+i.bottom+0.5);
        preview.setPreferredSize(new Dimension(w, h));
      } else if (scaleMode == MODE_RESOLUTION) {
        int w = (int) ((width*pageData.getHorizontalResolution()/72+i.left)*pagesAcross+i.right+0.5);
        int h = (int) ((height*pageData.getVerticalResolution()/72+i.top)*pagesDown+i.bottom+0.5);
        preview.setPreferredSize(new Dimension(w, h));
      } else {
        preview.setPreferredSize(new Dimension((int) ((100+i.left)*pagesAcross+i.right+0.5), (100+i.top)*pagesDown+i.bottom));
      }
    }
    previousButton.setEnabled(pageIndex > 0 && (pagesAcross < horizontalPages || pagesDown < verticalPages));
    nextButton.setEnabled(pageIndex + pagesAcross*pagesDown < horizontalPages*verticalPages && (pagesAcross < horizontalPages || pagesDown < verticalPages));
    if (pagesAcross*pagesDown == verticalPages*horizontalPages) {
      pageLabel.setText(""); 
    } else if (pagesAcross*pagesDown == 2) {
      pageLabel.setText(strings[14] + (pageIndex+1) + strings[23] + (pageIndex+2) + strings[17] + verticalPages * horizontalPages);
    } else if (pagesAcross*pagesDown == 1) {
      pageLabel.setText(strings[12] + (pageIndex+1) + strings[15] + Math.max(verticalPages * horizontalPages,1));
    } else {
      int last = pageIndex + pagesAcross*pagesDown;
      if (last > verticalPages * horizontalPages)
        last = verticalPages * horizontalPages;
      pageLabel.setText(strings[24] + (pageIndex+1) + strings[8] + last + strings[15] + verticalPages * horizontalPages);
    }
    if (windowSizeChanged) {
      preview.revalidate();
      preview.repaint();
    } else {
      preview.repaint();
    }
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[37];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    outer:
    while (true) {
      int key = 25;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        String value = decode(key, toChars(chunk));
        switch (phase) {
        case 0 : {
          decoded[count++] = value;
          if ((position += chunkLength) < length) {
            chunkLength = encoded.charAt(position);
            break;
          }
          strings = decoded;
          break outer;
        }
        default : {
          decoded[count++] = value;
          if ((position += chunkLength) < length) {
            chunkLength = encoded.charAt(position);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunkLength = '\u0012';
          position = -1;
          break;
        }
        }
        key = 86;
        position++;
        chunk = encoded.substring(position, position + chunkLength);
        phase = 0;
      }
    }
  }

  private static char[] toChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x5a;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0 :
        mask = 107;
        break;
      case 1 :
        mask = 58;
        break;
      case 2 :
        mask = 81;
        break;
      case 3 :
        mask = 22;
        break;
      case 4 :
        mask = 82;
        break;
      case 5 :
        mask = 99;
        break;
      default :
        mask = 90;
        break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
