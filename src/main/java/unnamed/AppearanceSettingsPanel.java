package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class AppearanceSettingsPanel extends OptionsPanelBase
{
    public JComboBox<String> schemeBox;
    public JTabbedPane mainTabs;
    public JTabbedPane subTabs;
    public JComponent schemePanel;
    public JComponent generalPanel;
    public JComponent fontPanel;
    public JComponent lafPanel;
    public JComponent colorsPanel;
    public JComponent miscPanel;
    public JComponent iconPanel;
    public TablePanel colorTable;
    public CardLayout cardLayout;
    public JPanel cardPanel;
    public SchemeCard[] schemeCards = new SchemeCard[Settings.schemeCount];
    // Indexed by scheme
    public ListPanel[] listPanels = new ListPanel[Settings.schemeCount];
    // Font preview panels
    private FontPreview[] fontPreviews = new FontPreview[4];
    private boolean loadingScheme;
    // Icon preview panels, one per color
    private Color[] colors = {Color.ORANGE, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE};
    private IconPreview[] iconPreviews = new IconPreview[colors.length];
    private boolean loadingIcons;
    private PopupMenu<?> colorMenu;
    private ActionListener schemeMenuListener = e -> {
        Object src = e.getSource();
        if (!(src instanceof ComboItem)) return;
        Object data = ((ComboItem) src).getValue();
        if (data == null) {
            updatingEditors = true;
            for (int i = 42; i < 66; ++i) editors[i].setSelected(true);
            updatingEditors = false;
        } else {
            if (!(data instanceof SchemeEntry)) return;
            File file = ((SchemeEntry) data).getFile();
            loadSchemeFile(file, this);
        }
        applySettings();
    };
    // The check box of the icon scheme, where one is shown; ListPanel keeps it up to date
    JCheckBox schemeOption;
    private EditorComponent editorComponent;
    private Settings previewSettings;
    final Settings settings;
    private static final String[] labels;

    // Decodes the string table
    static
    {
        String[] strings = new String[62];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char shift = '\u000b';
        int counter = -1;
        outer:
        while (true)
        {
            int key = 88;
            ++counter;
            String part = encoded.substring(counter, counter + shift);
            int phase = -1;
            while (true)
            {
                String decoded = decodeString(key, prepareChars(part));
                switch (phase)
                {
                    case 0:
                        strings[index++] = decoded;
                        if ((counter += shift) < encodedLength)
                        {
                            shift = encoded.charAt(counter);
                            break;
                        }
                        labels = strings;
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((counter += shift) < encodedLength)
                        {
                            shift = encoded.charAt(counter);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        shift = 'C';
                        counter = -1;
                        break;
                }
                key = 13;
                ++counter;
                part = encoded.substring(counter, counter + shift);
                phase = 0;
            }
        }
    }

    AppearanceSettingsPanel(Settings settings, JFrame frame)
    {
        super(settings, frame);
        this.settings = settings;
        setDoublePack(true);
        final FormPanel form = new FormPanel();
        form.add(new ValueCheckBox(true), 33536);
        form.addLabel(labels[50], 33280);
        form.add(new ValueCheckBox(false), 33536);
        form.addLabel(labels[39], 33291);
        mainTabs = new JTabbedPane();
        schemePanel = createSchemeSelectorPanel();
        mainTabs.addTab(labels[41], schemePanel);
        generalPanel = createGeneralPanel();
        mainTabs.addTab(labels[43], generalPanel);
        if (settings.supportsLookAndFeel())
        {
            lafPanel = new JScrollPane(createLafPanel(frame));
            lafPanel.setBorder(null);
            mainTabs.addTab(labels[17], lafPanel);
        }
        if (settings.supportsFonts())
        {
            fontPanel = new JScrollPane(buildFontPanel());
            fontPanel.setBorder(null);
            mainTabs.addTab(labels[51], fontPanel);
        }
        else
        {
            miscPanel = createMiscPanel();
            mainTabs.addTab(labels[9], miscPanel);
        }
        if (settings.supportsLookAndFeel() || settings.supportsAnimations())
        {
            mainTabs.addTab(labels[35], createMiscTab());
            colorsPanel = createColorTabs(settings.supportsAnimations());
            mainTabs.addTab(labels[53], colorsPanel);
        }
        if (settings.supportsLookAndFeel()) mainTabs.addTab(labels[59], createTimingPanel());
        if (settings.supportsAnimations()) mainTabs.addTab(labels[30], createAnimationPanel());
        form.add(mainTabs, 33895);
        getContentPane().add(form, labels[27]);
        form.addButtonRow(labels[37], labels[22], 515, this);
        form.finishLayout();
        // The scheme menu only exists when the color scheme panel was built
        if (colorMenu != null)
        {
            SchemeFiles.rescan();
            refreshSchemeList();
        }
    }

    public void addSliderRow(int index, FormPanel panel, boolean percentage, boolean scroll)
    {
        FormPanel row = new FormPanel();
        row.addLabel(Settings.globalOptions[index].label, 34048);
        createEditor(index);
        row.add(editors[index].getEditorComponent(), 34058);
        JLabel valueLabel = new JLabel(String.valueOf(((NumberSetting) Settings.globalOptions[index]).initialValue));
        row.add(valueLabel, 33921);
        ((NumberSetting.Slider) editors[index].getEditorComponent()).addChangeListener(new SliderLabelListener(valueLabel, percentage));
        panel.add(row, 1930);
        panel.add(editors[index], (scroll ? 1 : 0) | 0x8000 | 0x80 | 0x400 | 0x200);
        row.finishLayout();
    }

    public JComponent createTimingPanel()
    {
        FormPanel panel = new FormPanel();
        createEditor(103);
        panel.addLabel(Settings.globalOptions[103].label, 34305);
        panel.add(editors[103].getEditorComponent(), 10);
        panel.add(editors[103], 129);
        createEditor(104);
        panel.addLabel(Settings.globalOptions[104].label, 34305);
        panel.add(editors[104].getEditorComponent(), 10);
        panel.add(editors[104], 129);
        if (Platform.supportsExtraTiming())
        {
            createEditor(105);
            panel.addLabel(Settings.globalOptions[105].label, 34305);
            panel.add(editors[105].getEditorComponent(), 10);
            panel.add(editors[105], 129);
        }
        panel.addSpacer(25);
        panel.finishLayout();
        return panel;
    }

    @Override
    public void updatePreview()
    {
        applySettings();
    }

    @Override
    public void createSchemeEditor(int controlType, int index, int row)
    {
        if (Settings.schemeOptions[controlType].kind == 3)
        {
            IndexedEditor checker = new IndexedEditor(this, row, false, index, Settings.schemeOptions[controlType].label);
            schemeEditors[index][controlType] = new ValueCheckBox(checker);
        }
        else super.createSchemeEditor(controlType, index, row);
    }

    public JPanel createGeneralPanel()
    {
        FormPanel panel = new FormPanel();
        addOptionRows(panel, 0, 11, true, null);
        FormPanel sizeRow = new FormPanel();
        sizeRow.addLabel(Settings.globalOptions[40].label, 34048);
        createEditor(40);
        sizeRow.add(editors[40].getEditorComponent(), 34058);
        JLabel sizeLabel = new JLabel(String.valueOf(((NumberSetting) Settings.globalOptions[40]).initialValue));
        sizeRow.add(sizeLabel, 33921);
        ((NumberSetting.Slider) editors[40].getEditorComponent()).addChangeListener(new SliderLabelListener(sizeLabel));
        sizeRow.finishLayout();
        panel.addSpanning(sizeRow, 16770, 6);
        panel.add(editors[40], 32897);
        panel.add(new JPanel(false), 1439);
        panel.finishLayout();
        return panel;
    }

    public JComponent createAnimationPanel()
    {
        FormPanel panel = new FormPanel();
        for (int i = 94; i <= 102; ++i)
        {
            createEditor(i);
            panel.addLabel(Settings.globalOptions[i].label, 0x4000 | (i == 94 ? 512 : 0));
            panel.add(editors[i].getEditorComponent(), 0x8a | (i == 94 ? 512 : 0));
            panel.add(editors[i], 0x81 | (i == 94 ? 512 : 0));
        }
        panel.addSpacer(25);
        panel.finishLayout();
        return panel;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        for (int i = 0; i < Settings.schemeCount; ++i) Settings.releaseListPanel(listPanels[i]);
    }

    public JPanel createIndexedPanel(int selectionIndex)
    {
        FormPanel panel = new FormPanel();
        panel.addLabel(labels[38], 523);
        createSchemeField(49, selectionIndex);
        panel.add(schemeEditors[selectionIndex][49].getEditorComponent(), 33034);
        panel.add(schemeEditors[selectionIndex][49], 32897);
        panel.add(new JPanel(false), 1433);
        panel.finishLayout();
        return panel;
    }

    public JComponent createDisplayPanel(int i)
    {
        FormPanel topPanel = new FormPanel();
        createSchemeEditor(55, i, 10);
        int offset = 512;
        if (settings.supportsAnimations())
        {
            topPanel.addLabel(Settings.schemeOptions[55].label, 17152);
            topPanel.addSpanning(schemeEditors[i][55].getEditorComponent(), 33674, 3);
            topPanel.add(schemeEditors[i][55], 17025);
            offset = 0;
        }
        topPanel.addLabel("", 0x4500 | offset);
        topPanel.addSpanLabel(labels[23], 0x480 | offset, 2);
        topPanel.addLabel(labels[24], 0x481 | offset);
        for (int j = 0; j < Settings.styleIds.length; ++j)
        {
            // Styles 28 and 38 only apply to some schemes
            if (!ActionTypes.hasExtraStyles(i) && (Settings.styleIds[j] == 28 || Settings.styleIds[j] == 38)) continue;
            int vertStrut = j < Settings.styleIds.length - 1 ? 1024 : 0;
            topPanel.addLabel(Settings.styleNames[j], 0x4100 | vertStrut);
            int id = Settings.styleIds[j];
            createSchemeEditor(id + 3, i, 10);
            topPanel.add(schemeEditors[i][id + 3].getEditorComponent(), 0x818a | vertStrut);
            topPanel.add(schemeEditors[i][id + 3], 0x4080 | vertStrut);
            createSchemeEditor(id + 4, i, 10);
            topPanel.add(schemeEditors[i][id + 4].getEditorComponent(), 0x818a | vertStrut);
            topPanel.add(schemeEditors[i][id + 4], 0x4081 | vertStrut);
        }
        topPanel.add(new JPanel(false), 1439);
        topPanel.finishLayout();
        return topPanel;
    }

    @Override
    public void openHelp()
    {
        Workbench.showHelp(labels[7], this);
    }

    public JPanel createScrollPanel(int selectionIndex)
    {
        FormPanel panel = new FormPanel();
        panel.addLabel(labels[45], 523);
        panel.addLabel(Settings.schemeOptions[48].label, 34048);
        createSchemeField(48, selectionIndex);
        panel.add(schemeEditors[selectionIndex][48], 33929);
        panel.add(new JScrollPane(schemeEditors[selectionIndex][48].getEditorComponent()), 32799);
        panel.finishLayout();
        return panel;
    }

    @Override
    public boolean hasChanges()
    {
        if (super.hasChanges()) return true;
        if (settings.supportsLookAndFeel() || settings.supportsAnimations()) return false;
        return schemeBox.getSelectedIndex() != settings.selectedScheme;
    }

    public JPanel createFlagPanel(int i)
    {
        FormPanel panel = new FormPanel();
        panel.addLabel(labels[10], 523);
        createSchemeEditor(59, i, 10);
        panel.addLabel(Settings.schemeOptions[59].label, 16896);
        panel.add(schemeEditors[i][59].getEditorComponent(), 33674);
        panel.add(schemeEditors[i][59], 17025);
        createSchemeEditor(60, i, 10);
        panel.addLabel(Settings.schemeOptions[60].label, 1547);
        panel.addSpanning(schemeEditors[i][60].getEditorComponent(), 266, 2);
        panel.add(schemeEditors[i][60], 16513);
        panel.add(new JPanel(false), 1439);
        panel.finishLayout();
        return panel;
    }

    public JPanel createSchemeSelectorPanel()
    {
        FormPanel panel = new FormPanel();
        final String schemeLabel = labels[58];
        panel.addLabel(schemeLabel, 33296);
        schemeBox = new AdaptiveComboBox<>(schemeLabel);
        for (int i = 0; i < Settings.schemeCount; ++i)
        {
            schemeBox.addItem(ActionTypes.getName(i));
        }
        panel.add(schemeBox, 33433);
        panel.add(createCardPanel(schemeBox), 34279);
        panel.finishLayout();
        return panel;
    }

    public JPanel createCardPanel(JComboBox<String> selector)
    {
        cardPanel = new JPanel(false);
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        selector.addItemListener(new CardSwitchListener(this, cardPanel, cardLayout));
        for (int i = 0; i < Settings.schemeCount; ++i)
        {
            schemeCards[i] = new SchemeCard(this, i);
            cardPanel.add(schemeCards[i], ActionTypes.getName(i));
        }
        return cardPanel;
    }

    public void loadValuesInto(String value, int index)
    {
        settings.applySchemeValues(value, schemeEditors[index]);
    }

    @Override
    public void loadValues(boolean selectCurrent)
    {
        if (selectCurrent && schemeBox != null)
        {
            schemeBox.setSelectedIndex(settings.selectedScheme);
            cardLayout.show(cardPanel, ActionTypes.getName(settings.selectedScheme));
        }
        loadingScheme = true;
        loadingIcons = true;
        super.loadValues(selectCurrent);
        loadingScheme = false;
        loadingIcons = false;
        updateFontPreview();
        updateIconPreview();
    }

    public JComponent createColorTabs(boolean useTextSchemes)
    {
        JPanel wrapper = new JPanel(new BorderLayout());
        subTabs = new JTabbedPane();
        wrapper.add(subTabs);
        FormPanel listPanel = new FormPanel();
        String listMode = useTextSchemes ? labels[60] : labels[25];
        listPanel.add(new ReadOnlyTextArea(listMode), 523);
        createEditor(91);
        listPanel.add(editors[91].getEditorComponent(), 32799);
        listPanel.finishLayout();
        subTabs.addTab(labels[29], listPanel);
        FormPanel colorPanel = new FormPanel();
        String colorScheme = useTextSchemes ? labels[8] : labels[15];
        colorPanel.add(new ReadOnlyTextArea(colorScheme), 523);
        createEditor(92);
        colorTable = (TablePanel) editors[92].getEditorComponent();
        colorPanel.add(editors[92].getEditorComponent(), 32799);
        colorPanel.finishLayout();
        subTabs.addTab(labels[14], colorPanel);
        if (!useTextSchemes)
        {
            final FormPanel systemPanel = new FormPanel();
            String systemScheme = labels[16];
            systemPanel.add(new ReadOnlyTextArea(systemScheme), 523);
            createEditor(93);
            systemPanel.add(editors[93].getEditorComponent(), 32799);
            systemPanel.finishLayout();
            subTabs.addTab(labels[13], systemPanel);
            iconPanel = systemPanel;
        }
        return wrapper;
    }

    @Override
    public void applyChanges()
    {
        settings.selectedScheme = schemeBox.getSelectedIndex();
        super.applyChanges();
    }

    @Override
    public void reloadLists()
    {
        if (listPanels == null) return;
        for (ListPanel listPanel : listPanels) if (listPanel != null) listPanel.onSlotChanged(listPanel.index);
    }

    @Override
    public void fireSettingsChanged()
    {
        settings.fireChange(1);
    }

    public void showFontTab()
    {
        mainTabs.setSelectedComponent(lafPanel);
    }

    public void showGeneralTab()
    {
        mainTabs.setSelectedComponent(generalPanel);
    }

    public void showFontsSubTab()
    {
        mainTabs.setSelectedComponent(fontPanel);
    }

    public void showSchemeTab()
    {
        mainTabs.setSelectedComponent(schemePanel);
    }

    public void showColorsTab()
    {
        mainTabs.setSelectedComponent(colorsPanel);
    }

    public void showColorsSubTab()
    {
        mainTabs.setSelectedComponent(colorsPanel);
        subTabs.setSelectedComponent(iconPanel);
    }

    public JPanel createMiscTab()
    {
        FormPanel panel = new FormPanel();
        panel.add(new ReadOnlyTextArea(labels[61]), 523);
        panel.add(new ReadOnlyTextArea(labels[3]), 11);
        panel.addLabel(Settings.globalOptions[90].label, 34048);
        createEditor(90);
        panel.add(editors[90], 33929);
        panel.add(new ScrollWrapper(editors[90].getEditorComponent()), 32799);
        panel.finishLayout();
        return panel;
    }

    @Override
    public void resetValues()
    {
        super.resetValues();
        updateFontPreview();
    }

    private JPanel buildColorSchemePanel()
    {
        FormPanel panel = new FormPanel();
        String schemes = labels[6];
        panel.addLabel(schemes, 1280);
        colorMenu = new PopupMenu<>();
        JButton schemeButton = new JButton(labels[28]);
        schemeButton.setIcon(IconFactory.getIcon(IconType.SMALL_MENU));
        schemeButton.setHorizontalTextPosition(SwingConstants.LEADING);
        schemeButton.setContentAreaFilled(false);
        schemeButton.addActionListener(e -> {
            Component button = (Component) e.getSource();
            Dimension size = button.getSize();
            if (SchemeFiles.rescan()) refreshSchemeList();
            colorMenu.show(button, 0, size.height);
        });
        panel.add(schemeButton, 1024);
        JButton saveButton = new JButton(labels[34]);
        saveButton.addActionListener(e -> saveColorScheme(this));
        panel.add(saveButton, 1024);
        JButton loadButton = new JButton(labels[55]);
        loadButton.addActionListener(e -> loadColorScheme(this));
        panel.add(loadButton, 33800);
        panel.finishLayout();
        return panel;
    }

    private JComponent buildLAFMenu()
    {
        JComboBox<LookAndFeelItem> selector = new AdaptiveComboBox<>(true, labels[18]);
        List<LookAndFeelItem> lafInfos = new ArrayList<>();
        for (UIManager.LookAndFeelInfo info : Workbench.getLookAndFeels())
        {
            LookAndFeelItem entry = new LookAndFeelItem(info.getName(), info.getClassName());
            lafInfos.add(entry);
            selector.addItem(entry);
        }
        selector.addItemListener(e -> {
            if (e.getStateChange() != ItemEvent.SELECTED) return;
            LookAndFeelItem entry = (LookAndFeelItem) e.getItem();
            Workbench.getInstance().applyLookAndFeel(entry.className, entry.name, this);

        });
        selectLaf(selector, lafInfos);
        Workbench.getInstance().addLookAndFeelListener(x -> selectLaf(selector, lafInfos));
        return selector;
    }

    private void selectLaf(JComboBox<LookAndFeelItem> selector, List<LookAndFeelItem> lafInfos)
    {
        String activeLaf = Workbench.getInstance().getLookAndFeelClassName();
        for (LookAndFeelItem info : lafInfos)
        {
            if (info.className.equals(activeLaf))
            {
                selector.setSelectedItem(info);
                break;
            }
        }
    }

    private JPanel createMiscPanel()
    {
        FormPanel panel = new FormPanel();
        panel.add(new ReadOnlyTextArea(labels[36]), 523);
        addSliderRow(38, panel, false, true);
        panel.add(new JPanel(false), 31);
        panel.finishLayout();
        return panel;
    }

    private JPanel createEditorPanel(Component parent)
    {
        FormPanel panel = new FormPanel();
        panel.addLabel(labels[56], 1280);
        previewSettings = new Settings(4);
        previewSettings.setLevel(3);
        previewSettings.copyFrom(settings);
        previewSettings.addListener(new SettingsListener(this));
        editorComponent = new EditorComponent(previewSettings, new EditorListener(this), false, true);
        if (parent != null) editorComponent.setGraphicsConfig(parent.getGraphicsConfiguration());
        // Sample text whose first three characters are replaced, with a matching style array
        char[] text = labels[46].toCharArray();
        text[0] = 0xB9;
        text[1] = 0xB9;
        text[2] = 0xB1;
        char[] style = new char[text.length];
        style[0] = 0x200;
        style[1] = 0x200;
        style[2] = 0x200;
        editorComponent.setContent(text, style, text.length, null, false, false);
        panel.add(editorComponent, 1058);
        panel.finishLayout();
        return panel;
    }

    private JPanel buildFontPanel()
    {
        FormPanel panel = new FormPanel();
        FormPanel monoFontRow = new FormPanel();
        addSliderRow(84, monoFontRow, true, true);
        monoFontRow.finishLayout();
        panel.add(monoFontRow, 16771);
        panel.addLabel(labels[33], 34313);
        addOptionRows(panel, 66, 77, false, null);
        panel.addLabel(labels[54], 33801);
        addOptionRows(panel, 77, 84, false, null);
        FormPanel fontRow = new FormPanel();
        fontRow.addLabel(Settings.globalOptions[89].label, 17936);
        createEditor(89);
        fontRow.add(editors[89].getEditorComponent(), 18402);
        fontRow.add(editors[89], 18064);
        createEditor(20);
        fontRow.add(editors[20].getEditorComponent(), 17816);
        fontRow.add(editors[20], 17553);
        FormPanel previewRow = new FormPanel();
        previewRow.addLabel(labels[32], 1536);
        for (int i = 0; i < 4; ++i)
        {
            fontPreviews[i] = (FontPreview) previewRow.add(new FontPreview(this, previewSamples[i], previewSamples[i]), (i == 3 ? 1 : 0) | 0x4000 | 8 | 2 | 0x80 | 0x400 | 0x200);
        }
        previewRow.finishLayout();
        fontRow.add(previewRow, 395);
        ItemListener fontPreviewUpdater = e -> {
            if (e.getSource() instanceof JCheckBox)
                updateFontPreview();
            else if (e.getStateChange() == ItemEvent.SELECTED)
                updateFontPreview();
        };
        ((TextComboEditor) editors[89].getEditorComponent()).addItemListener(fontPreviewUpdater);
        ((CheckBoxEditor) editors[20].getEditorComponent()).addItemListener(fontPreviewUpdater);
        fontRow.finishLayout();
        panel.add(fontRow, 16771);
        FormPanel searchFontRow = new FormPanel();
        addSliderRow(38, searchFontRow, false, true);
        addSliderRow(39, searchFontRow, false, true);
        searchFontRow.finishLayout();
        panel.add(searchFontRow, 16771);
        panel.add(new JPanel(false), 1433);
        panel.finishLayout();
        return panel;
    }

    private JPanel createLafPanel(Component parentComponent)
    {
        FormPanel panel = new FormPanel();
        FormPanel lafRow = new FormPanel();
        lafRow.add(new JLabel(labels[11]), 33552);
        lafRow.add(buildLAFMenu(), 33305);
        panel.add(lafRow, 17795);
        createEditor(22);
        FormPanel highlightRow = new FormPanel();
        highlightRow.add(editors[22].getEditorComponent(), 33040);
        highlightRow.add(editors[22], 32921);
        highlightRow.finishLayout();
        panel.add(highlightRow, 17795);
        panel.addLabel(labels[4], 33801);
        addOptionRows(panel, 42, 56, false, null);
        addOptionRows(panel, 63, 65, false, null);
        panel.addLabel(labels[47], 34313);
        addOptionRows(panel, 56, 63, false, null);
        panel.addWithInsets(createEditorPanel(parentComponent), 907, 5, 0);
        panel.addWithInsets(buildIconGradientPanel(), 907, 5, 0);
        panel.addWithInsets(buildColorSchemePanel(), 1931, 5, 0);
        panel.add(new JPanel(false), 1433);
        panel.finishLayout();
        return panel;
    }

    private JPanel buildIconGradientPanel()
    {
        FormPanel panel = new FormPanel();
        panel.addLabel(Settings.globalOptions[65].label, 1280);
        createEditor(65);
        panel.add(editors[65].getEditorComponent(), 1314);
        JLabel opacityLabel = new JLabel(String.valueOf(((NumberSetting) Settings.globalOptions[65]).initialValue));
        panel.add(opacityLabel, 1152);
        ((NumberSetting.Slider) editors[65].getEditorComponent()).addChangeListener(new SliderLabelListener(opacityLabel, false));
        ((NumberSetting.Slider) editors[65].getEditorComponent()).addChangeListener(e -> updateIconPreview());
        panel.add(editors[65], 1152);
        panel.addLabel(labels[32], 1024);
        for (int i = 0; i < colors.length; ++i)
        {
            iconPreviews[i] = (IconPreview) panel.add(new IconPreview(colors[i]), (i == colors.length - 1 ? 1 : 0) | 8 | 0x80 | 0x400);
        }
        panel.finishLayout();
        return panel;
    }

    // Values that fail to parse or are absent are skipped
    private void readValues(Element root, int startIndex, int endIndex)
    {
        for (int i = startIndex; i < endIndex; ++i)
        {
            SettingDef def = Settings.globalOptions[i];
            Object val;
            try
            {
                val = def.read(root);
            }
            catch (ParseException3 ex)
            {
                continue;
            }
            if (val == null) continue;
            editors[i].setSelected(false);
            editors[i].setUnselectedValue(val);
        }
    }

    private String buildSchemeXml(Component parentComponent, String schemeName)
    {
        Document doc;
        try
        {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException ex)
        {
            Dialogs.showWarning(parentComponent, labels[12] + ex);
            return null;
        }
        Element root = doc.createElement(labels[57]);
        doc.appendChild(root);
        XmlUtil.setAttribute(doc, root, labels[40], schemeName);
        writeValues(doc, root, 42, 66);
        String[] result = new String[1];
        String xml = XmlUtil.toXmlString(doc, 2, true, result);
        if (xml == null && result[0] != null)
        {
            Dialogs.showWarning(parentComponent, labels[52] + result[0]);
            return null;
        }
        return xml;
    }

    private boolean isIconSchemeSelected()
    {
        if (!settings.supportsAnimations()) return false;
        int selectedIndex = schemeBox.getSelectedIndex();
        final Object color = ((FontNameSource) schemeEditors[selectedIndex][52].getEditorComponent()).getValue();
        String colorStr = (String) color;
        return colorStr != null && colorStr.contains(labels[2]);
    }

    private void loadColorScheme(Component parent)
    {
        if (settings.loadSchemeChooser == null)
        {
            settings.loadSchemeChooser = new FileChooserImpl(DialogType.OPEN, parent, labels[48], EnumSet.noneOf(ChooserOption.class));
            settings.loadSchemeChooser.addChoosableFileFilter(SchemeEntry.FILTER);
            settings.loadSchemeChooser.prepareDialog();
            settings.loadSchemeChooser.setFileFilter(SchemeEntry.FILTER);
            File defaultDir = SchemeFiles.getDirectory();
            if (defaultDir != null && defaultDir.exists()) settings.loadSchemeChooser.setCurrentDirectory(defaultDir);
            else settings.loadSchemeChooser.setCurrentDirectory(AppState.getFile());
            settings.loadSchemeChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(labels[19]))
                {
                    File file = settings.loadSchemeChooser.getSelectedFile();
                    if (file == null) return;
                    if (loadSchemeFile(file, settings.loadSchemeChooser))
                    {
                        settings.loadSchemeChooser.setDialogVisible(false);
                        applySettings();
                    }
                }
            });
        }
        settings.loadSchemeChooser.setDialogVisible(true);
    }

    private void refreshSchemeList()
    {
        colorMenu.removeAll();
        List<SchemeEntry> schemes = SchemeFiles.getSchemes();
        final Object[] items = new Object[schemes.size() + 1];
        items[0] = new ComboItem(labels[5], (char) 0, null, null);
        for (int i = 0; i < schemes.size(); ++i)
        {
            SchemeEntry entry = schemes.get(i);
            items[i + 1] = new ComboItem(entry.toString(), (char) 0, null, entry);
        }
        ActionButton.addItems(colorMenu, items, schemeMenuListener);
    }

    private boolean loadSchemeFile(File file, Component parent)
    {
        String[] error = new String[1];
        Node root = XmlUtil.parse(file, error);
        if (root == null)
        {
            Dialogs.showWarning(parent, labels[44] + file.getAbsolutePath() + labels[20] + error[0]);
            return false;
        }
        updatingEditors = true;
        try
        {
            readValues(XmlUtil.findRoot((Document) root, labels[0]), 42, 66);
        }
        catch (ParseException3 e)
        {
            Dialogs.showWarning(parent, labels[21] + file.getAbsolutePath() + labels[1] + ExceptionMessages.messageOf(e));
            return false;
        }
        finally
        {
            updatingEditors = false;
        }
        return true;
    }

    private void saveColorScheme(Component parent)
    {
        if (settings.saveSchemeChooser == null)
        {
            settings.saveSchemeChooser = new FileChooserImpl(DialogType.SAVE, parent, labels[42], EnumSet.noneOf(ChooserOption.class));
            settings.saveSchemeChooser.addChoosableFileFilter(SchemeEntry.FILTER);
            FormPanel namePanel = new FormPanel();
            String nameLabel = labels[49];
            namePanel.addLabel(nameLabel, 33817);
            LabeledField nameField = new LabeledField(nameLabel);
            namePanel.add(nameField, 33819);
            settings.saveSchemeChooser.getOptionsPanel().add(namePanel, 1415);
            settings.saveSchemeChooser.prepareDialog();
            settings.saveSchemeChooser.setFileFilter(SchemeEntry.FILTER);
            File defaultDir = SchemeFiles.getDirectory();
            if (defaultDir != null && defaultDir.exists()) settings.saveSchemeChooser.setCurrentDirectory(defaultDir);
            else settings.saveSchemeChooser.setCurrentDirectory(AppState.getFile());
            settings.saveSchemeChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(labels[31]))
                {
                    File file = settings.saveSchemeChooser.getSelectedFile();
                    if (file == null) return;
                    if (!FileLocationChecker.confirmAccess(settings.saveSchemeChooser, file)) return;
                    String schemeName = nameField.getText().trim();
                    if (schemeName.equals(""))
                    {
                        Dialogs.showWarning(settings.saveSchemeChooser, labels[26]);
                        return;
                    }
                    String content = buildSchemeXml(settings.saveSchemeChooser, schemeName);
                    boolean success = content != null && FileUtils.writeText(file, StandardCharsets.UTF_8, false, content, true, true, settings.saveSchemeChooser);
                    if (success)
                    {
                        settings.saveSchemeChooser.setDialogVisible(false);
                        FileEventDispatcher.fireFileOpened(file);
                    }
                }
            });
        }
        settings.saveSchemeChooser.setDialogVisible(true);
    }

    private void updateFontPreview()
    {
        if (loadingScheme || editors[89] == null) return;
        String fontName = (String) ((FontNameSource) editors[89].getEditorComponent()).getValue();
        BooleanValue2 antialias = (BooleanValue2) ((CheckBoxEditor) editors[20].getEditorComponent()).getValue();
        for (int i = 0; i < 4; ++i)
        {
            fontPreviews[i].antialiased = antialias.getValue();
            fontPreviews[i].setFont(new Font(fontName, ((i & 1) != 0 ? Font.BOLD : Font.PLAIN) | ((i & 2) != 0 ? Font.ITALIC : Font.PLAIN), fontPreviews[i].getFont().getSize()));
            fontPreviews[i].repaint();
        }
        fontPanel.revalidate();
    }

    private void updateIconPreview()
    {
        if (loadingIcons || editors[65] == null) return;
        Integer value = (Integer) ((FontNameSource) editors[65].getEditorComponent()).getValue();
        for (IconPreview previewIcon : iconPreviews)
        {
            previewIcon.setGradient(value);
            previewIcon.repaint();
        }
    }

    private void writeValues(Document doc, Element root, int startIndex, int endIndex)
    {
        for (int i = startIndex; i < endIndex; ++i)
        {
            if (editors[i] == null) continue;
            Settings.globalOptions[i].write(doc, root, editors[i].getValue());
        }
    }

    // Copies the edited color values into the preview settings and refreshes the preview
    private void applySettings()
    {
        for (int i = 42; i < 66; ++i)
        {
            if (editors[i] == null) continue;
            if (editors[i].isSelected())
            {
                if (settings.parentSettings != null)
                {
                    previewSettings.values[i] = settings.parentSettings.effectiveValues[i];
                }
                else
                {
                    previewSettings.values[i] = Settings.globalOptions[i].defaultValue;
                }
            }
            else
            {
                previewSettings.values[i] = editors[i].getValue();
            }
            previewSettings.inherited[i] = false;
        }
        previewSettings.fireChange(1);
        if (previewSettings.listeners == null) return;
        for (int i = 0; i < previewSettings.listeners.size(); ++i)
        {
            previewSettings.listeners.get(i).onFinished();
        }
    }

    static boolean isIconSchemeSelectedOf(AppearanceSettingsPanel appearanceSettingsPanel)
    {
        return appearanceSettingsPanel.isIconSchemeSelected();
    }

    static EditorComponent getEditorComponent(AppearanceSettingsPanel appearanceSettingsPanel)
    {
        return appearanceSettingsPanel.editorComponent;
    }

    private static char[] prepareChars(String encoded)
    {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x6D;
        return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
        int length = chars.length;
        char[] working = chars;
        int keyShift = key;
        int index = 0;
        while (true)
        {
            if (index >= length)
                return new String(working).intern();
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 109;
                    break;
            }
            working[index] = (char) (working[index] ^ (mask ^ keyShift));
            ++index;
        }
    }
}
