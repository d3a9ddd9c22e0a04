package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.filechooser.FileFilter;

public class ResultTablePanel extends ViewerFrame implements ActionListener
{
    static DecimalFormat decimalFormat;
    private static FileFilter exportFilter;
    private static final String[] strings;

    // Builds the string table from the encoded chunks.
    static
    {
        String[] decoded = new String[64];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0006';
        int offset = -1;

        outer:
        while (true)
        {
            int key = 83;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;

            while (true)
            {
                String text = decode(key, toChars(chunk));

                switch (stage)
                {
                    case 0:
                        decoded[count++] = text;

                        if ((offset += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }

                        break outer;

                    default:
                        decoded[count++] = text;

                        if ((offset += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }

                        encoded = "";
                        length = "".length();
                        chunkLength = '\r';
                        offset = -1;
                        break;
                }

                key = 11;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }

        strings = decoded;
        decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        exportFilter = new ExtensionFileFilter(strings[52], strings[4]);
    }

    JSlider scaleSlider;
    JScrollBar scrollBar;
    private JCheckBox syncCheckBox;

    JLabel statusLabel;
    JLabel infoLabel;

    private JLabel titleLabel;
    ChartCanvas canvas;
    private FormPanel contentPanel;
    private JPanel buttonPanel;
    private ToggleButton toggleButton;
    private ToggleButton topToggle;
    private MaskedCheckBoxMenuItem alwaysOnTopItem;

    DataSet data;
    double[][] values;
    String sourceName;
    String sourcePath;
    List<ColumnInfo> columns;
    boolean[] columnVisible;
    int visibleCount = 1;
    PackageResolver sourceDocument;
    private boolean frozen;
    private ActionMenuItem selectionItem;
    int highlightStart = -1;
    int highlightEnd = -1;
    int anchorRow = -1;
    int selectedRow = -1;

    boolean[] rowMatches;
    private int[] startIndex;
    private int[] endIndex;
    int firstRow = -2;
    int lastRow;
    private int focusRow;
    boolean syncSelection;
    boolean showValues = true;
    boolean showNames = true;
    boolean showTicks = true;
    boolean vertical;
    private String fileName;
    private String filePath;
    private ActionListener columnListener = event -> {
        String columnLabel = event.getActionCommand();
        boolean state = ((JCheckBoxMenuItem) event.getSource()).getState();

        for (int col = 0; col < this.columns.size(); col++)
        {
            if (this.columns.get(col).getName().equals(columnLabel))
            {
                this.columnVisible[col] = state;
                break;
            }
        }

        this.selectedRow = -1;
        this.statusLabel.setText(" ");
        this.infoLabel.setText(" ");
        this.recomputeMax();
        this.canvas.repaint();
    };
    double maxValue;
    int scrollOffset;
    int pageSize;
    int zoomLevel = 5;
    boolean dataLoaded;
    boolean transposed;
    private EncodingFileChooser saveDialog;

    public ResultTablePanel(DataSet data, boolean vertical, String sourceName, String sourcePath, List<ColumnInfo> columns,
                            PackageResolver sourceDocument, String sourceFile, boolean[] rowFilter)
    {
        super(null, null, vertical ? 1 : 0, ViewLayout.CPG, 1, -1);
        this.data = data;
        this.sourceName = sourceName;
        this.sourcePath = sourcePath;
        this.columns = columns;
        this.sourceDocument = sourceDocument;
        this.updateTitle(sourceFile);
        this.columnVisible = new boolean[this.columns.size()];
        this.columnVisible[this.columns.size() - 1] = true;
        this.setValues(this.data.values, true);
        this.rebuildIndex();

        if (rowFilter != null)
        {
            this.updateRowMatches(rowFilter);
        }

        Container container = this.getContentPanel();
        container.setLayout(new BorderLayout());
        this.contentPanel = new FormPanel();
        container.add(this.contentPanel, strings[59]);
        this.statusLabel = new JLabel(" ");
        this.infoLabel = new JLabel(" ");
        this.buttonPanel = new JPanel(false);
        this.buttonPanel.setLayout(new FlowLayout(3, 0, 0));
        this.toggleButton = WindowActions.createEscapeButton(this.statusLabel);
        this.toggleButton.addActionListener(this);
        this.toggleButton.setSelected(frame == null);

        if (!this.canDock())
        {
            ComboUtil.setItemEnabled(this.toggleButton, false);
        }

        this.buttonPanel.add(this.toggleButton);
        this.topToggle = WindowActions.createAlwaysOnTopButton(this.statusLabel);
        this.topToggle.setVisible(frame != null);
        this.topToggle.addActionListener(this);
        this.buttonPanel.add(this.topToggle);
        this.buttonPanel.add(this.statusLabel);
        container.add(this.buttonPanel, strings[60]);
        this.updateStatusBar();
        this.titleLabel = new JLabel(strings[46]);
        this.scaleSlider = new JSlider();
        this.scaleSlider.getAccessibleContext().setAccessibleName(strings[16]);
        this.scaleSlider.addChangeListener(event -> {
            this.zoomLevel = this.scaleSlider.getValue();

            if (this.syncSelection)
            {
                this.scrollOffset = this.focusRow;
            }

            this.canvas.repaint();
        });
        this.syncCheckBox = new JCheckBox(strings[22], false);
        this.syncCheckBox.addActionListener(event -> {
            this.syncSelection = this.syncCheckBox.isSelected();

            if (this.syncSelection && this.scrollOffset != this.focusRow)
            {
                this.scrollOffset = this.focusRow;
                this.canvas.repaint();
            }
        });
        this.scrollBar = new JScrollBar(0);
        this.scrollBar.addAdjustmentListener(event -> {
            if (this.scrollOffset == event.getValue())
            {
                return;
            }
            else
            {
                this.scrollOffset = event.getValue();

                if (this.syncSelection && this.sourceDocument != null)
                {
                    this.sourceDocument.scrollToRow(this.data.startRow[this.scrollOffset], false);
                    this.updateIndexRange(this.sourceDocument.getFirstVisibleRow(), this.sourceDocument.getLastVisibleRow());
                }

                this.canvas.repaint();
            }
        });
        this.canvas = new ChartCanvas(this);
        this.rebuildLayout();
        this.installMenus(this.buildMenus());
        this.createWindow();
        this.setDefaultSize();
        this.positionWindow();
        this.getMainComponent().validate();
        this.applyState(this.getInitialState());
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        boolean selected = false;

        if (event.getSource() instanceof AbstractButton)
        {
            selected = ((AbstractButton) event.getSource()).isSelected();
        }

        if (command.equals(strings[13]))
        {
            this.close();
        }
        else if (command.equals(strings[27]))
        {
            this.openSaveDialog();
        }
        else if (command.startsWith(strings[53]))
        {
            if (this.sourceDocument != null)
            {
                this.sourceDocument.clearHighlight();
            }
        }
        else if (command.equals(strings[55]))
        {
            this.showDetails();
        }
        else if (command.equals(strings[41]))
        {
            if (selected == this.vertical)
            {
                return;
            }

            this.vertical = selected;
            int oldHeight = this.canvas.getWidth();
            int oldWidth = this.canvas.getHeight();
            this.rebuildLayout();
            this.selectedRow = -1;
            this.statusLabel.setText(" ");
            this.infoLabel.setText(" ");
            this.canvas.setPreferredSize(new Dimension(oldWidth, oldHeight));
            this.contentPanel.validate();
            this.getMainComponent().setSize(1, 1);
            packWindow();
            this.canvas.setPreferredSize(null);
        }
        else if (command.equals(strings[8]))
        {
            this.showTicks = ((JCheckBoxMenuItem) event.getSource()).getState();
            this.canvas.repaint();
        }
        else if (command.equals(strings[3]))
        {
            this.showNames = ((JCheckBoxMenuItem) event.getSource()).getState();
            this.canvas.repaint();
        }
        else if (command.equals(strings[30]))
        {
            this.showValues = ((JCheckBoxMenuItem) event.getSource()).getState();
            this.canvas.repaint();
        }
        else if (command.equals(strings[19]))
        {
            if (frame == null || frame.isAlwaysOnTop() == selected)
            {
                return;
            }

            frame.setAlwaysOnTop(selected);

            if (this.topToggle.isSelected() != selected)
            {
                this.topToggle.setSelected(selected);
            }

            if (this.alwaysOnTopItem.isSelected() != selected)
            {
                this.alwaysOnTopItem.setSelected(selected);
            }
        }
        else if (command.equals(strings[25]))
        {
            if (internalFrame != null)
            {
                this.undock();
            }
        }
        else if (command.equals(strings[10]))
        {
            if (internalFrame == null)
            {
                this.dock();
            }
        }
        else
        {
            Workbench.getInstance().dispatchAction(event);
        }
    }

    public void clearData()
    {
        if (this.sourceDocument == null)
        {
            return;
        }

        this.sourceDocument = null;
        this.selectionItem.setEnabled(false);
        this.updateTitle(null);
        this.rowMatches = null;
        this.startIndex = null;
        this.endIndex = null;
        this.canvas.repaint();
    }

    @Override
    public void dock()
    {
        if (internalFrame != null)
        {
            return;
        }

        if (this.saveDialog != null)
        {
            this.saveDialog.getDialog().dispose();
            this.saveDialog = null;
        }

        if (this.topToggle != null)
        {
            this.topToggle.setVisible(false);
        }

        if (this.alwaysOnTopItem != null)
        {
            ComboUtil.setItemEnabled(this.alwaysOnTopItem, false);
        }

        if (this.toggleButton != null)
        {
            this.toggleButton.setSelected(true);
        }

        super.dock();
    }

    @Override
    public void undock()
    {
        if (frame != null)
        {
            return;
        }

        if (this.topToggle != null)
        {
            this.topToggle.setVisible(true);
        }

        if (this.alwaysOnTopItem != null)
        {
            ComboUtil.setItemEnabled(this.alwaysOnTopItem, true);
        }

        super.undock();

        if (this.topToggle != null)
        {
            this.topToggle.setSelected(frame.isAlwaysOnTop());
        }

        if (this.alwaysOnTopItem != null)
        {
            this.alwaysOnTopItem.setSelected(frame.isAlwaysOnTop());
        }

        if (this.toggleButton != null)
        {
            this.toggleButton.setSelected(false);
        }
    }

    @Override
    public String getDisplayName()
    {
        return this.fileName;
    }

    public void highlightRange(int minRow, int minCol, int maxRow, int maxCol)
    {
        if (this.frozen)
        {
            return;
        }

        if (minRow == -1)
        {
            if (this.highlightStart == -1)
            {
                return;
            }

            this.highlightStart = -1;
            this.canvas.repaint();
            return;
        }

        int rowCount = this.startIndex.length;
        int start = this.startIndex[minRow >= rowCount ? rowCount - 1 : minRow];
        int end = this.endIndex[maxRow >= rowCount ? rowCount - 1 : maxRow];

        while (start < this.values.length && (this.data.endRow[start] < minRow
                || this.data.endRow[start] == minRow && this.data.endCol[start] < minCol))
        {
            ++start;
        }

        if (start == this.values.length)
        {
            --start;
        }

        while (end >= 0 && (this.data.startRow[end] > maxRow
                || this.data.startRow[end] == maxRow && this.data.startCol[end] > maxCol))
        {
            --end;
        }

        if (end == -1)
        {
            ++end;
        }

        if (start > end)
        {
            if (this.highlightStart == -1)
            {
                return;
            }

            this.highlightStart = -1;
            this.canvas.repaint();
            return;
        }

        if (this.anchorRow != -1 && start == this.highlightStart && end == this.highlightEnd)
        {
            return;
        }

        this.anchorRow = start;
        this.highlightStart = start;
        this.highlightEnd = end;
        int offset = this.scrollOffset;

        if (this.highlightEnd > offset + this.pageSize - 1)
        {
            offset = this.highlightEnd - this.pageSize + 1;
        }

        if (this.highlightStart < offset)
        {
            offset = this.highlightStart;
        }

        if (offset != this.scrollOffset)
        {
            this.scrollBar.setValue(offset);
        }
        else
        {
            this.canvas.repaint();
        }
    }

    public void setSourceFile(String sourceFile)
    {
        this.updateTitle(sourceFile);
    }

    public void setRowFilter(boolean[] rowFilter)
    {
        if (this.frozen)
        {
            return;
        }

        this.updateRowMatches(rowFilter);
        this.canvas.repaint();
    }

    public void setFrozen(boolean frozen)
    {
        if (this.frozen == frozen)
        {
            return;
        }

        this.frozen = frozen;
        this.updateTitle(null);

        if (this.frozen)
        {
            this.syncSelection = false;
            this.syncCheckBox.setEnabled(false);
            this.firstRow = -2;
        }
        else
        {
            this.syncSelection = this.syncCheckBox.isSelected();
            this.syncCheckBox.setEnabled(true);
            this.resetSelection();
        }

        this.canvas.repaint();
    }

    public void selectRange(int firstLine, int lastLine)
    {
        if (this.frozen)
        {
            return;
        }
        else
        {
            int oldFirstRow = this.firstRow;
            int oldLastRow = this.lastRow;
            this.updateIndexRange(firstLine, lastLine);

            if (oldFirstRow != this.firstRow || oldLastRow != this.lastRow)
            {
                if (this.syncSelection && this.firstRow >= 0)
                {
                    this.scrollOffset = this.firstRow;
                }

                this.canvas.repaint();
            }
        }
    }

    public void replaceData(DataSet data, boolean[] rowMatches)
    {
        boolean wasFrozen = this.frozen;

        if (this.frozen)
        {
            this.frozen = false;
        }

        this.data = data;
        this.setValues(this.data.values, false);
        this.rebuildIndex();

        if (rowMatches != null)
        {
            this.updateRowMatches(rowMatches);
        }

        this.anchorRow = -1;
        this.highlightStart = -1;
        this.highlightEnd = -1;
        this.selectedRow = -1;
        this.statusLabel.setText(" ");
        this.infoLabel.setText(" ");
        this.canvas.repaint();

        if (wasFrozen)
        {
            this.updateTitle(null);
        }
    }

    @Override
    public void setRegistered(boolean append)
    {
        super.setRegistered(append);

        if (append)
        {
            Workbench.getInstance().registerWindow(this.getWindowTitle(), this, this.getWindowGroup());
        }
        else
        {
            Workbench.getInstance().unregisterWindow(this, this.getWindowGroup());
        }
    }

    @Override
    public void closeWindow(boolean forward)
    {
        this.close();
    }

    @Override
    public void updateStatusBar()
    {
        this.buttonPanel.setVisible(this.isStatusBarVisible());
    }

    private void rebuildIndex()
    {
        int maxRow = this.data.endRow[this.values.length - 1];
        this.startIndex = new int[maxRow + 1];
        this.endIndex = new int[maxRow + 1];
        int index = 0;

        for (int i = 0; i <= maxRow; ++i)
        {
            while (index < this.values.length && this.data.endRow[index] < i)
            {
                ++index;
            }

            this.startIndex[i] = index;
        }

        index = this.values.length - 1;

        for (int i = maxRow; i >= 0; --i)
        {
            while (index >= 0 && this.data.startRow[index] > i)
            {
                --index;
            }

            this.endIndex[i] = index;
        }

        this.resetSelection();
    }

    private String buildCsv()
    {
        StringBuilder result = new StringBuilder();
        result.append(strings[14]);

        for (ColumnInfo column : this.columns)
        {
            result.append(" ").append(column.getName());
        }

        result.append("\n").append(strings[23]);

        for (ColumnInfo column : this.columns)
        {
            result.append(" ").append(column.getScale());
        }

        result.append("\n");

        for (int row = 0; row < this.values.length; ++row)
        {
            result.append(row + 1).append(" ").append(this.data.fromIndex[row] + 1).append(" ")
                    .append(this.data.toIndex[row] + 1);

            for (int col = 0; col < this.values[0].length; ++col)
            {
                result.append(" ").append(this.values[row][col]);
            }

            result.append("\n");
        }

        return result.toString();
    }

    private String getWindowTitle()
    {
        return strings[18] + this.fileName + "";
    }

    private void resetSelection()
    {
        if (this.sourceDocument == null)
        {
            this.firstRow = -2;
            return;
        }
        else
        {
            this.updateIndexRange(this.sourceDocument.getFirstVisibleRow(), this.sourceDocument.getLastVisibleRow());

            if (this.syncSelection)
            {
                this.scrollOffset = this.focusRow;
            }

            return;
        }
    }

    final void notifyHighlight()
    {
        if (this.sourceDocument == null || this.frozen)
        {
            return;
        }

        this.sourceDocument.highlight(this.data.startRow[this.highlightStart], this.data.startCol[this.highlightStart],
                this.data.endRow[this.highlightEnd], this.data.endCol[this.highlightEnd], false);
    }

    private void rebuildLayout()
    {
        this.contentPanel.setVisible(false);
        this.contentPanel.removeAll();
        this.scrollBar.setOrientation(this.vertical ? 1 : 0);

        if (this.vertical)
        {
            this.contentPanel.add(this.titleLabel, 34049);
            this.contentPanel.add(this.scaleSlider, 1035);
            this.contentPanel.add(this.syncCheckBox, 33793);
            this.contentPanel.add(this.canvas, 1438);
            this.contentPanel.add(this.scrollBar, 1413);
        }
        else
        {
            this.contentPanel.add(this.titleLabel, 1280);
            this.contentPanel.add(this.scaleSlider, 1034);
            this.contentPanel.add(this.syncCheckBox, 1025);
            this.contentPanel.add(this.canvas, 1439);
            this.contentPanel.add(this.scrollBar, 1419);
        }

        this.contentPanel.setVisible(true);
    }

    private List<JMenu> buildMenus()
    {
        List<JMenu> menus = new ArrayList<JMenu>();
        this.selectionItem = new ActionMenuItem(65535, strings[32], 'D', null, 0, 0, null);
        ActionButton fileMenu = new ActionButton(1, strings[54], 'l', null, false,
                Workbench.getWindowMenuItems(), this);
        ActionButton submenu = new ActionButton(65535, strings[36], 'F', null, false, new Object[]
        {
            new ActionButton(strings[1]), new ActionMenuItem(1, strings[11]),
            new ActionMenuItem(1, strings[28]),
            new ActionMenuItem(65535, strings[20], '\0', null, 87, ComboUtil.menuShortcutMask, null), fileMenu,
            null,
            new ActionMenuItem(65535, strings[5], 'S', null, 83, ComboUtil.menuShortcutMask, null),
            new ActionMenuItem(1, strings[42]), new MenuSeparator(1),
            new ActionButton(strings[26]), new ActionButton(strings[57]), null, this.selectionItem,
            this.windowItems[0],
            strings[51], new ActionMenuItem(1, strings[48], '\0', null, 81, ComboUtil.menuShortcutMask, null)
        }, this);
        this.windowItems[0].removeActionListener(this);
        menus.add(submenu);
        submenu = new ActionButton(1, strings[2], 'E', null, false, new Object[]
        {
            strings[12]
        }, this);
        menus.add(submenu);
        boolean alwaysOnTop = frame != null && frame.isAlwaysOnTop();
        this.alwaysOnTopItem = new MaskedCheckBoxMenuItem(strings[62], 'w', alwaysOnTop);
        ComboUtil.setItemEnabled(this.alwaysOnTopItem, frame != null);
        submenu = new ActionButton(65535, strings[6], 'V', null, false, new Object[]
        {
            new MaskedCheckBoxMenuItem(strings[29], false), null,
            new MaskedCheckBoxMenuItem(strings[47], true),
            new MaskedCheckBoxMenuItem(strings[61], true),
            new MaskedCheckBoxMenuItem(strings[43], true),
            new MenuSeparator(1), new ActionButton(strings[63]),
            new ActionButton(strings[56]), new ActionButton(strings[37]),
            new ActionButton(strings[34]), new ActionButton(strings[33]),
            new ActionButton(strings[24]), this.alwaysOnTopItem
        }, this);
        menus.add(submenu);
        submenu = new ActionButton(65535, strings[38], 'D', null, false);

        for (int insertIndex = 0; insertIndex < this.columns.size(); ++insertIndex)
        {
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(this.columns.get(insertIndex).getName(),
                    this.columnVisible[insertIndex]);
            submenu.addItem(menuItem, this.columnListener);
        }

        menus.add(submenu);
        menus.add(new ActionButton(strings[39]));
        menus.add(new ActionButton(strings[17]));
        menus.add(new ActionButton(strings[31]));
        menus.add(new ActionButton(strings[0]));
        menus.add(new ActionButton(strings[58]));
        menus.add(new ActionButton(strings[7]));
        return menus;
    }

    private void recomputeMax()
    {
        this.visibleCount = 0;
        boolean[] flags = this.columnVisible;
        int length = flags.length;
        int col;

        for (col = 0; col < length; ++col)
        {
            boolean state = flags[col];

            if (state)
            {
                ++this.visibleCount;
            }
        }

        if (this.visibleCount < 1)
        {
            this.visibleCount = 1;
        }

        double max = 0.0D;
        double[][] values = this.values;
        int rows = values.length;

        for (col = 0; col < rows; ++col)
        {
            double[] columnsData = values[col];

            for (int j = 0; j < columnsData.length; ++j)
            {
                if (this.columnVisible[j])
                {
                    double value = columnsData[j];

                    if (this.visibleCount > 1)
                    {
                        value *= this.columns.get(j).getScale();
                    }

                    if (value > max)
                    {
                        max = value;
                    }
                }
            }
        }

        if (max == 0.0D)
        {
            max = 1.0D;
        }

        this.maxValue = max;
    }

    private void openSaveDialog()
    {
        if (this.saveDialog == null)
        {
            this.saveDialog = new EncodingFileChooser(DialogType.SAVE, this.ownerFrame, strings[44], null, null,
                    null, EnumSet.of(CharsetOption2.CHARSET_CHOICE), EnumSet.noneOf(ChooserOption.class));
            this.saveDialog.addChoosableFileFilter(exportFilter);
            this.saveDialog.prepareDialog();
            this.saveDialog.setFileFilter(exportFilter);
            this.saveDialog.getDialog().pack();
            this.saveDialog.getDialog().setLocationRelativeTo(this.ownerFrame);
            this.saveDialog.addActionListener(event -> {
                if (event.getActionCommand().equals(strings[49]))
                {
                    File selectedFile = this.saveDialog.getSelectedFile();

                    if (selectedFile == null)
                    {
                        return;
                    }

                    if (!FileLocationChecker.confirmAccess(this.saveDialog, selectedFile))
                    {
                        return;
                    }

                    WaitCursor.show();

                    if (this.saveFile(selectedFile, this.saveDialog.resolveCharset(null),
                            this.saveDialog.isBomChecked(), this.saveDialog.getDialog()))
                    {
                        this.saveDialog.setDialogVisible(false);
                    }

                    WaitCursor.hide();
                }
            });
        }

        if (this.filePath != null)
        {
            this.saveDialog.setCurrentDirectory(new File(this.filePath));
            int dotIndex = this.fileName.lastIndexOf(46);

            if (dotIndex >= 0)
            {
                String suggestedName = this.fileName.substring(0, dotIndex) + strings[35];
                this.saveDialog.setSelectedFile(new File(this.filePath, suggestedName));
            }
        }

        this.saveDialog.setDialogTitle(strings[50] + this.fileName + strings[9]);
        this.saveDialog.setDialogVisible(true);
    }

    private boolean saveFile(File file, Charset charset, boolean writeBom, Component parent)
    {
        if (file.exists() && !Dialogs.confirmFileSave(parent, file))
        {
            return false;
        }

        String error = FileUtils.writeText(file, charset, writeBom, this.buildCsv());

        if (error != null)
        {
            Dialogs.showWarning(parent, error);
            return false;
        }

        return true;
    }

    private void updateRowMatches(boolean[] rowMatches)
    {
        if (this.frozen)
        {
            return;
        }

        if (this.rowMatches == null || this.rowMatches.length < this.values.length)
        {
            this.rowMatches = new boolean[this.values.length];
        }

        for (int row = 0; row < this.values.length; ++row)
        {
            int firstLine = this.data.startRow[row];
            int lastLine = this.data.endRow[row];
            int line;

            for (line = firstLine; line <= lastLine && !rowMatches[line]; ++line)
            {
            }

            this.rowMatches[row] = line <= lastLine;
        }
    }

    final void updateIndexRange(int firstLine, int lastLine)
    {
        if (firstLine >= this.startIndex.length)
        {
            this.firstRow = this.values.length;
        }
        else
        {
            this.firstRow = this.startIndex[firstLine];
        }

        int end = lastLine;

        if (end >= this.startIndex.length)
        {
            end = this.startIndex.length - 1;
        }

        this.lastRow = this.endIndex[end];
        this.focusRow = this.firstRow;

        if (this.focusRow < 0)
        {
            this.focusRow = 0;
        }

        if (this.focusRow >= this.values.length)
        {
            this.focusRow = this.values.length - 1;
        }
    }

    private void updateTitle(String sourceFile)
    {
        String title = strings[15];

        if (this.sourceDocument != null && sourceFile != null)
        {
            File srcFile = new File(sourceFile);
            this.fileName = srcFile.getName();
            this.filePath = FileUtils.getParentPath(srcFile);
        }

        String status = "";

        if (this.sourceDocument == null)
        {
            status = strings[40];
        }
        else if (this.frozen)
        {
            status = status + strings[21];
        }

        title = title + this.fileName + status;

        if (this.filePath != null)
        {
            title = title + strings[45] + this.filePath;
        }

        this.setFrameTitle(title);
        Workbench.getInstance().updateWindowTitle(this.getWindowTitle(), this, this.getWindowGroup());
    }

    private void setValues(double[][] values, boolean removeRedundant)
    {
        this.values = values;
        this.dataLoaded = true;
        this.recomputeMax();
        this.transposed = removeRedundant;
    }

    @Override
    protected void onCloseRequest()
    {
        super.onCloseRequest();
        this.close();
    }

    protected void close()
    {
        if (internalFrame != null && this.persistent)
        {
            return;
        }

        if (this.sourceDocument != null)
        {
            this.sourceDocument.clearHighlight();
        }

        if (this.saveDialog != null)
        {
            this.saveDialog.getDialog().dispose();
            this.saveDialog = null;
        }

        this.getMainComponent().transferFocus();
        Workbench.getInstance().unregisterWindow(this, this.getWindowGroup());
        super.disposeWindow();
        ComboUtil.unregister(this.registry, this);
        super.releaseResources();
    }

    @Override
    protected JComponent getStatusBar()
    {
        return this.infoLabel;
    }

    @Override
    protected void setDefaultSize()
    {
        Dimension bounds = this.ownerFrame.getSize();
        this.getMainComponent().setSize(bounds.width * 3 / 4, bounds.height * 2 / 3);
    }

    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();

        if (chars.length < 2)
        {
            chars[0] ^= 0x2c;
        }

        return chars;
    }

    // Reverses the XOR applied to each encoded chunk.
    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;

            switch (i % 7)
            {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 56;
                    break;
                case 5:
                    mask = 58;
                    break;
                default:
                    mask = 44;
                    break;
            }

            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }

        return new String(chars).intern();
    }
}
