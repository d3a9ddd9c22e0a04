package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Viewer;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.Sizes;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerDefaultSize;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ComboUtil;
import unnamed.XmlUtil;
import unnamed.IconButton;
import unnamed.ToggleButton;
import unnamed.Dialogs;
import unnamed.NumberLabel;
import unnamed.FormPanel;
import unnamed.LabeledField;
import unnamed.LabeledTextArea;
import unnamed.ViewerToolBar;
import unnamed.IconType;
import unnamed.ParseException3;
import unnamed.ThemeManager;
import unnamed.IconFactory;

public abstract class PresentationView<T extends solsavo.viewer.presentation.PresentationView.Settings>
    implements Viewer
{
    public PresentationView(ViewerCreateData createData, int flags, int subViewerCount)
    {
        this.flags = flags;
        boolean isCcw = (flags & CCW) != 0;
        this.counterClockwise = isCcw;
        this.createData = createData;
        if (!createData.supportsSubViewers())
            return;

        this.subViewerCount = subViewerCount;
        if (this.subViewerCount > 2)
            throw new Error(strings[57]);

        subViewers = new SubViewer[this.subViewerCount];
    }

    public PresentationView(ViewerCreateData createData, int flags,
                            int subViewerCount, boolean tracksViewportWidth,
                            boolean tracksViewportHeight)
    {
        this(createData, flags, subViewerCount);
        hasExtraOptions = true;
        this.tracksViewportWidth = tracksViewportWidth;
        this.tracksViewportHeight = tracksViewportHeight;
    }

    public boolean animate()
    {
        if (!createData.supportsAnimation())
            return false;
        return getSettings().animate;
    }

    @Override
    public void build(ViewerInitData initData, Element settingsElem)
    {
        this.initData = initData;
        if (subViewers != null)
        {
            for (int i = 0; i < subViewerCount; i++)
                subViewers[i] = SubViewer.createSubViewer(this, initData);
        }

        if (settingsElem != null)
        {
            settings = createGlobalSettings();
            initSettings(settings);
            loadSettings(settingsElem);
        }
        else
        {
            settings = getSettingsCopy(getPerClassSettings());
            rotation = (getSettings().showVertical ? 1 : 0) +
                (getSettings().showReversed ? 2 : 0);
            initData.setAnchor(anchors[rotation], false);
        }
    }

    public void changeSizeLimit()
    {
        throw new RuntimeException(strings[49]);
    }

    public abstract void configure();

    public abstract T createGlobalSettings();

    public abstract JPanel createGui();

    public int getAnimateDelay()
    {
        return getSettings().animateDelay;
    }

    public int getElementChars()
    {
        return getSettings().elementChars;
    }

    public int getElementWidth()
    {
        return 40;
    }

    public int getNewSizeLimit(String msg, int sizeLimit, int hardLimit)
    {
        Window dialogParent = ComboUtil.getWindow(contentPanel);
        SizeLimitDialog dlg = new SizeLimitDialog(dialogParent, msg, sizeLimit, hardLimit);
        dlg.setLocationRelativeTo(contentPanel);
        dlg.setVisible(true);
        return dlg.result;
    }

    public abstract T getPerClassSettings();

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return 1;
    }

    public abstract T getSettingsCopy(T other);

    public boolean isEmbedded()
    {
        return false;
    }

    public boolean isReversed()
    {
        return false;
    }

    public boolean isRound()
    {
        return true;
    }

    public boolean isSimple()
    {
        return false;
    }

    public boolean isVertical()
    {
        return false;
    }

    public boolean isViewerTransparent()
    {
        return viewerTransparent;
    }

    public boolean noSimpleForPrimitives()
    {
        return false;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public void setLabelLocation(Point hlCoord, LabelHorzPosition hLabelPos,
                                 LabelVertPosition vLabelPos, Point labelOffset,
                                 LabelHorzPosition hLabelOffsetRel,
                                 LabelVertPosition vLabelOffsetRel)
    {
        initData.setLabelPos(hlCoord, hLabelPos, vLabelPos, labelOffset,
            hLabelOffsetRel, vLabelOffsetRel);
    }

    public void setSelectionViewValue(int subViewerIdx, Value value,
                                      DebugContext debugContext, String typeName,
                                      String signature, boolean isArray)
    {
        if (subViewers == null)
            return;

        subViewers[subViewerIdx].setValue(value, debugContext, typeName,
            signature, isArray);
        SwingUtilities.invokeLater(() ->
        {
            JComponent comp = null;
            if (value != null)
            {
                if (subViewerCount == 1)
                    comp = subViewers[0].getComponent();
                else
                    comp = splitPane;
                initData.setSubviewPanel(comp, SubviewerPosition.BOTTOM);
            }
            boolean doShow = comp == null;
            if (subviewShown == doShow)
                return;
            if (value == null)
                initData.setSubviewPanel(null, SubviewerPosition.BOTTOM);
            subviewShown = comp == null;
        });
    }

    public void setSizeLabelText(String text)
    {
        sizeLabel.setText(text);
    }

    public boolean setValuesAreObjects(boolean valuesAreObjects)
    {
        if (objectValues == valuesAreObjects)
            return false;
        objectValues = valuesAreObjects;
        if (embeddedToggle != null)
            embeddedToggle.setVisible(objectValues);
        if (noSimpleForPrimitives() && simpleToggle != null)
            simpleToggle.setVisible(objectValues);
        return true;
    }

    public boolean showEmbedded()
    {
        if (getSettings().showEmbedded || isRoundShown() || !objectValues)
            return true;
        return false;

    }

    public boolean showReversed()
    {
        return getSettings().showReversed;
    }

    public boolean showRound()
    {
        return isRoundShown();
    }

    public boolean showSimple()
    {
        return getSettings().showSimple || isRoundShown();
    }

    public boolean showVertical()
    {
        return getSettings().showVertical;
    }

    public void sizeLimitExceeded(String title)
    {
        sizeLimitMessage = title;
    }

    @Override
    public boolean toXML(Document doc, Element elem)
    {
        Settings set = getSettings();
        Settings global = getGlobalSettings();
        if (set.fScale != global.fScale ||
            set.elementChars != global.elementChars ||
            set.showVertical != global.showVertical ||
            set.showReversed != global.showReversed ||
            set.showEmbedded != global.showEmbedded ||
            set.showSimple != global.showSimple ||
            set.showRound != global.showRound ||
            set.animate != global.animate ||
            set.animateDelay != global.animateDelay)
        {
            if (set.fScale != global.fScale)
                XmlUtil.setAttribute(doc, elem, strings[6], set.fScale);
            if (set.elementChars != global.elementChars)
                XmlUtil.setAttribute(doc, elem, strings[50],
                    set.elementChars);
            if (set.showVertical != global.showVertical)
                XmlUtil.setAttribute(doc, elem, strings[13],
                    set.showVertical);
            if (set.showReversed != global.showReversed)
                XmlUtil.setAttribute(doc, elem, strings[3],
                    set.showReversed);
            if (set.showEmbedded != global.showEmbedded)
                XmlUtil.setAttribute(doc, elem, strings[52],
                    set.showEmbedded);
            if (set.showSimple != global.showSimple)
                XmlUtil.setAttribute(doc, elem, strings[18],
                    set.showSimple);
            if (set.showRound != global.showRound)
                XmlUtil.setAttribute(doc, elem, strings[40],
                    set.showRound);
            if (set.animate != global.animate)
                XmlUtil.setAttribute(doc, elem, strings[41], set.animate);
            if (set.animateDelay != global.animateDelay)
                XmlUtil.setAttribute(doc, elem, strings[17],
                    set.animateDelay);
            return true;
        }
        return false;
    }

    public void updateGui()
    {
        updatePending = true;
        if (mainPanel == null)
            initialize();
        errorText.setText(error == null ? "" : error);
        String limitMsg = sizeLimitPending ? null : sizeLimitMessage;
        sizeLimitText.setText(limitMsg == null ? "" : limitMsg);
        if (error != null)
            initData.setMainPanel(errorPanel, 1);
        else if (limitMsg != null)
            initData.setMainPanel(sizeLimitPanel, 2);
        else
            initData.setMainPanel(mainPanel, 0);
        updateSizeLimitLabel();
    }

    public boolean valuesAreObjects()
    {
        return objectValues;
    }

    private void buildControls()
    {
        Box controlsBox = new Box(BoxLayout.Y_AXIS);
        controlsBox.add(createToolBar());
        if (createData.supportsAnimation() && (flags & ANIMATE) != 0)
            controlsBox.add(createAnimateBar());
        initData.setControls(controlsBox);
    }

    private void initialize()
    {
        createComponents();
        buildControls();
    }

    private void createComponents()
    {
        contentPanel = createGui();
        contentPanel.setDoubleBuffered(true);
        if (hasExtraOptions)
            mainPanel = new ContentPanel(this);
        else
            mainPanel = new PlainContentPanel(this);
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(contentPanel, strings[51]);
        sizeLimitLabel = new JLabel("");
        sizeLimitLabel.setVisible(false);
        mainPanel.add(sizeLimitLabel, strings[36]);

        if (subViewerCount > 1)
        {
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setDividerLocation(1d);
            splitPane.setResizeWeight(.5d);
            splitPane.setOneTouchExpandable(true);
            splitPane.setLeftComponent(subViewers[0].getComponent());
            splitPane.setRightComponent(subViewers[1].getComponent());
        }

        errorPanel = new MessagePanel();
        errorPanel.setBorder(ThemeManager.getInstance().getPanelBorder());
        errorText = new LabeledTextArea(1, 25, strings[25]);
        errorText.setEditable(false);
        errorText.setLineWrap(true);
        errorText.setWrapStyleWord(true);
        ErrorTextScrollPane scrollPane = new ErrorTextScrollPane(this, errorText);
        errorPanel.add(scrollPane, 1439);
        errorPanel.addButtonRow(strings[21], null, 515, event
            ->
        {
            setError(null);
            updateGui();
        });
        errorPanel.finishLayout();

        sizeLimitPanel = new FormPanel();
        sizeLimitPanel.setBorder(ThemeManager.getInstance().getPanelBorder());
        sizeLimitText = new LabeledTextArea(strings[31]);
        sizeLimitText.setEditable(false);
        sizeLimitText.setLineWrap(true);
        sizeLimitText.setWrapStyleWord(true);
        sizeLimitPanel.add(new JScrollPane(sizeLimitText), 543);
        sizeLimitPanel.addButtonRow(strings[26], null, 515, event
            ->
        {
            String action = event.getActionCommand();
            if (action.equals(strings[44]))
            {
                sizeLimitMessage = null;
                changeSizeLimit();
                return;
            }
            sizeLimitPending = true;
            updateGui();
        });
        sizeLimitPanel.finishLayout();

        initData.setMainPanel(mainPanel, 0);
    }

    private JToolBar createAnimateBar()
    {
        animateBar = new ViewerToolBar();
        animateBar.setVisible(getSettings().animate);
        animateBar.setMargin(new Insets(0, 0, 0, 0));
        animateBar.setFloatable(false);
        animateBar.add(new JLabel(strings[1]));
        AnimateDelayLabel delayLabel = new AnimateDelayLabel(this,
            getSettings().animateDelay / 100. / 10. + strings[30]);
        JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 80,
            getSettings().animateDelay / 50);
        slider.getAccessibleContext().setAccessibleName(strings[60]);
        slider.setMajorTickSpacing(20);
        slider.setPaintTicks(false);
        slider.setToolTipText(strings[61]);
        slider.addChangeListener(l
            ->
        {
            int delay = slider.getValue() * 50;
            if (getSettings().animateDelay != delay)
                getSettings().animateDelay = delay;
            getPerClassSettings().animateDelay = delay;
            delayLabel.setText(delay / 100. / 10. + strings[0]);
            initData.stateChanged();
        });
        animateBar.add(slider);
        animateBar.add(delayLabel);
        return animateBar;
    }

    private JToolBar createToolBar()
    {
        JToolBar toolBar = new ViewerToolBar();
        toolBar.setMargin(new Insets(0, 0, 0, 0));
        toolBar.setFloatable(false);
        if ((flags & VERTICAL) != 0 && (flags & REVERSIBLE) != 0)
        {
            int n = (rotation + (counterClockwise ? 3 : 1)) % 4;
            AutosizedIcon icon = new AutosizedIcon(IconFactory.getIcon(directions[n]));
            rotateButton = new IconButton(null, icon, strings[8]);
            rotateButton.setToolTipText(strings[45] + directionNames[n] + "");
            rotateButton.addActionListener(l
                ->
            {
                rotation = (rotation + (counterClockwise ? 3 : 1)) % 4;
                // Bit 0 of the rotation selects vertical, bit 1 reversed.
                boolean isVertical = (rotation & 1) != 0;
                boolean isReverse = (rotation & 2) != 0;
                if (getSettings().showVertical == isVertical &&
                    getSettings().showReversed == isReverse)
                    return;
                updateRotateButton();
                getSettings().showVertical = isVertical;
                getSettings().showReversed = isReverse;
                getPerClassSettings().showVertical = isVertical;
                getPerClassSettings().showReversed = isReverse;
                initData.setAnchor(anchors[rotation], true);
                configure();
                initData.stateChanged();
            });
            toolBar.add(rotateButton);
            updateRotateButton();
        }
        else if ((flags & VERTICAL) != 0)
        {
            verticalToggle = new ToggleButton(strings[34],
                strings[15], IconFactory.getIcon(IconType.VERTICAL),
                IconFactory.getIcon(IconType.HORIZONTAL), strings[53],
                getSettings().showVertical);
            verticalToggle.addActionListener(l
                ->
            {
                if (getSettings().showVertical ==
                    verticalToggle.isSelected())
                    return;
                getSettings().showVertical =
                    verticalToggle.isSelected();
                getPerClassSettings().showVertical =
                    getSettings().showVertical;
                configure();
                initData.stateChanged();
            });
            toolBar.add(verticalToggle);
        }
        embeddedToggle = new ToggleButton(strings[46], strings[55],
            IconFactory.getIcon(IconType.EMBEDDED),
            IconFactory.getIcon(IconType.UNEMBEDDED), strings[12],
            getSettings().showEmbedded);
        embeddedToggle.setVisible(objectValues);
        embeddedToggle.addActionListener(l
            ->
        {
            if (getSettings().showEmbedded == embeddedToggle.isSelected())
                return;
            getSettings().showEmbedded = embeddedToggle.isSelected();
            getPerClassSettings().showEmbedded =
                getSettings().showEmbedded;
            configure();
            initData.stateChanged();
        });
        toolBar.add(embeddedToggle);
        simpleToggle = new ToggleButton(strings[10], strings[7],
            IconFactory.getIcon(IconType.SIMPLE),
            IconFactory.getIcon(IconType.NORMAL), strings[59],
            getSettings().showSimple);
        if (noSimpleForPrimitives())
            simpleToggle.setVisible(objectValues);
        simpleToggle.addActionListener(l
            ->
        {
            if (getSettings().showSimple == simpleToggle.isSelected())
                return;
            getSettings().showSimple = simpleToggle.isSelected();
            getPerClassSettings().showSimple = getSettings().showSimple;
            configure();
            initData.stateChanged();
        });
        toolBar.add(simpleToggle);
        if ((flags & ROUND) != 0)
        {
            roundToggle = new ToggleButton(strings[32], strings[47],
                IconFactory.getIcon(IconType.ROUND_NODE),
                IconFactory.getIcon(IconType.RECT_NODE), strings[33],
                getSettings().showRound);
            roundToggle.addActionListener(l
                ->
            {
                if (getSettings().showRound == roundToggle.isSelected())
                    return;
                boolean isRound = roundToggle.isSelected();
                getSettings().showRound = isRound;
                getPerClassSettings().showRound = getSettings().showRound;
                embeddedToggle.setEnabled(!isRound);
                simpleToggle.setEnabled(!isRound);
                configure();
                initData.stateChanged();
            });
            toolBar.add(roundToggle);
        }
        embeddedToggle.setEnabled(!isRoundShown());
        simpleToggle.setEnabled(!isRoundShown());
        if (createData.supportsAnimation() && (flags & ANIMATE) != 0)
        {
            animateToggle = new ToggleButton(strings[28], strings[56],
                IconFactory.getIcon(IconType.ANIMATE_ON),
                IconFactory.getIcon(IconType.ANIMATE_OFF), strings[23],
                getSettings().animate);
            animateToggle.addActionListener(l
                ->
            {
                if (getSettings().animate == animateToggle.isSelected())
                    return;
                getSettings().animate = animateToggle.isSelected();
                getPerClassSettings().animate = getSettings().animate;
                animateBar.setVisible(getSettings().animate);
                configure();
                initData.stateChanged();
            });
            toolBar.add(animateToggle);
        }
        if (extraButtons != null)
        {
            for (AbstractButton button : extraButtons)
                toolBar.add(button);
        }
        toolBar.addSeparator();
        JPanel panel = new JPanel(false);
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());
        elementSizeSlider = new JSlider(JSlider.HORIZONTAL, MIN_ELEMENT_CHARS, MAX_ELEMENT_CHARS,
            getSettings().elementChars);
        elementSizeSlider.getAccessibleContext().setAccessibleName(strings[58]);
        elementSizeSlider.setMajorTickSpacing(30);
        elementSizeSlider.setPaintTicks(false);
        panel.add(new JLabel(strings[50]), strings[22]);
        panel.add(elementSizeSlider, strings[27]);
        NumberLabel charsLabel = new NumberLabel();
        charsLabel.setValue(getSettings().elementChars / 10.);
        panel.add(charsLabel, strings[4]);
        toolBar.add(panel);
        elementSizeSlider.addChangeListener(l
            ->
        {
            int elemChars = elementSizeSlider.getValue();
            if (getSettings().elementChars != elemChars)
            {
                getSettings().elementChars = elemChars;
                charsLabel.setValue(elemChars / 10.);
                configure();
                initData.stateChanged();
            }
            getPerClassSettings().elementChars = elemChars;
        });
        toolBar.addSeparator();
        JPanel fontSizePanel = new JPanel(false);
        fontSizePanel.setLayout(new BorderLayout());
        fontSizePanel.setBorder(BorderFactory.createEtchedBorder());
        fontScaleSlider = new JSlider(JSlider.HORIZONTAL, -20, 80,
            getSettings().fScale);
        fontScaleSlider.getAccessibleContext().setAccessibleName(
            strings[35]);
        fontScaleSlider.setMajorTickSpacing(10);
        fontScaleSlider.setPaintTicks(false);
        fontSizePanel.add(new JLabel(strings[6]), strings[14]);
        fontSizePanel.add(fontScaleSlider, strings[51]);
        NumberLabel fontSizeLabel = new NumberLabel();
        fontSizePanel.add(fontSizeLabel, strings[16]);
        toolBar.add(fontSizePanel);
        fontSizeLabel.setValue(Math.pow(2, (getSettings().fScale - 40) / 20.0));
        fontScaleSlider.addChangeListener(l
            ->
        {
            int fontScale = fontScaleSlider.getValue();
            if (getSettings().fScale != fontScale)
            {
                getSettings().fScale = fontScale;
                fontSizeLabel.setValue(Math.pow(2, (fontScale - 40)
                    / 20.0));
                configure();
                initData.stateChanged();
            }
            getPerClassSettings().fScale = fontScale;
        });
        toolBar.addSeparator();
        sizeLabel = new JLabel();
        toolBar.add(sizeLabel);
        return toolBar;
    }

    private void initSettings(Settings settings)
    {
        settings.showVertical = isVertical();
        settings.showReversed = isReversed();
        settings.showEmbedded = isEmbedded();
        settings.showSimple = isSimple();
        settings.showRound = isRound();
        settings.elementChars = getElementWidth();
        if (settings.elementChars < MIN_ELEMENT_CHARS)
            settings.elementChars = MIN_ELEMENT_CHARS;
        if (settings.elementChars > MAX_ELEMENT_CHARS)
            settings.elementChars = MAX_ELEMENT_CHARS;
    }

    private void updateRotateButton()
    {
        int n = (rotation + (counterClockwise ? 3 : 1)) % 4;
        rotateButton.setIcon(IconFactory.getIcon(directions[n]));
        rotateButton.setToolTipText(strings[24] + directionNames[n] + "");
    }

    private boolean isRoundShown()
    {
        return getSettings().showRound && roundToggle != null;
    }

    private void updateSizeLimitLabel()
    {
        if (sizeLimitMessage != null && sizeLimitPending)
        {
            sizeLimitLabel.setText(strings[29]);
            sizeLimitLabel.setVisible(true);
        }
        else
            sizeLimitLabel.setVisible(false);
    }

    protected void addButton(AbstractButton button)
    {
        if (extraButtons == null)
            extraButtons = new ArrayList<>();
        extraButtons.add(0, button);
    }

    protected T getSettings()
    {
        return settings;
    }

    protected T getGlobalSettings()
    {
        if (globalSettings != null)
            return globalSettings;
        globalSettings = createGlobalSettings();
        initSettings(globalSettings);
        return globalSettings;
    }

    protected void loadSettings(Element settingsElem)
    {
        Settings settings = getSettings();
        try
        {
            settings.fScale = XmlUtil.getInt(settingsElem, strings[54],
                false, settings.fScale);
            Integer elemChars = XmlUtil.getInteger(settingsElem,
                strings[39], false);
            if (elemChars != null)
                settings.elementChars = Math.max(Math.min(elemChars, MAX_ELEMENT_CHARS), MIN_ELEMENT_CHARS);
            settings.showVertical = XmlUtil.getBoolean(settingsElem, strings[43],
                false, settings.showVertical);
            settings.showReversed = XmlUtil.getBoolean(settingsElem, strings[20],
                false, settings.showReversed);
            settings.showEmbedded = XmlUtil.getBoolean(settingsElem, strings[38],
                false, settings.showEmbedded);
            settings.showSimple = XmlUtil.getBoolean(settingsElem, strings[5],
                false, settings.showSimple);
            settings.showRound = XmlUtil.getBoolean(settingsElem, strings[11],
                false, settings.showRound);
            settings.animate = XmlUtil.getBoolean(settingsElem, strings[48],
                false, settings.animate);
            Integer delay = XmlUtil.getInteger(settingsElem, strings[2],
                false);
            if (delay != null)
                settings.animateDelay = Math.max(Math.min(delay, MAX_ANIMATE_DELAY), MIN_ANIMATE_DELAY);
        }
        catch (ParseException3 ignored)
        {
        }
        rotation = (settings.showVertical ? 1 : 0) +
            (settings.showReversed ? 2 : 0);
        initData.setAnchor(anchors[rotation], false);
    }

    protected Font deriveScaledFont(Font font)
    {
        return font.deriveFont(Font.BOLD, (float)font.getSize() *
            (float)Math.pow(2, (getSettings().fScale - 40) / 20.0));
    }

    private static char[] unpackChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x69;
        return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 72;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public class MainRoot extends JPanel implements ViewerDefaultSize,
        ViewerTransparency
    {
        @Override
        public void addNotify()
        {
            super.addNotify();
            if (updatePending)
                updateGui();
        }

        @Override
        public Dimension getViewerSize()
        {
            Dimension dimension = getPreferredSize();
            if (!(contentPanel instanceof ViewerDefaultSize))
                return dimension;
            Dimension defaultSize = ((ViewerDefaultSize)contentPanel).
                getViewerSize();
            if (defaultSize == null)
                return dimension;
            Dimension mainSize = new Dimension(defaultSize);
            if (sizeLimitLabel.isVisible())
            {
                Dimension labelSz = sizeLimitLabel.getPreferredSize();
                mainSize.height += labelSz.height;
            }
            return mainSize;
        }

        @Override
        public void paintComponent(Graphics gc)
        {
            ComboUtil.applyRenderingHints((Graphics2D)gc, true);
            super.paintComponent(gc);
            if (viewerTransparent)
                return;
            FontMetrics fontMetrics = getFontMetrics(getFont());
            int marginSize = Sizes.getVeryThinEdge(fontMetrics.getHeight());
            gc.setColor(ThemeManager.getInstance().getColor(Colors.FG));
            gc.fillRect(0, 0, getWidth(), getHeight());
            if (getWidth() <= marginSize + marginSize)
                return;
            gc.setColor(ThemeManager.getInstance().getColor(Colors.BG));
            gc.fillRect(marginSize, marginSize,
                getWidth() - marginSize - marginSize,
                getHeight() - marginSize - marginSize);
        }

        @Override
        public void setViewerTransparent(boolean yes)
        {
            viewerTransparent = yes;
        }

        @Override
        public void updateUI()
        {
            super.updateUI();
            configure();
        }
    }

    protected static class Settings implements Cloneable
    {
        public Settings getCopy()
        {
            try
            {
                return (Settings)clone();
            }
            catch (CloneNotSupportedException ignored)
            {
                return null;
            }
        }

        public boolean showVertical;
        public boolean showReversed;
        public boolean showEmbedded;
        public boolean showSimple;
        public boolean showRound;
        public int elementChars = 40;
        public int fScale = 40;
        public boolean animate = true;
        public int animateDelay = 1000;
    }

    public static class SizeLimitDialog extends SolsaVoDialog
    {
        public SizeLimitDialog(Window parent, String message, int limit,
                               int hardLimit)
        {
            super(parent, true);
            maxLimit = limit;
            minLimit = hardLimit;
            setTitle(dialogStrings[10]);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            FormPanel formPanel = new FormPanel();
            getContentPane().add(formPanel);
            formPanel.addLabel(message, 34305);
            String label1 = dialogStrings[0];
            formPanel.addLabel(label1, 34305);
            limitField = new LabeledField(label1);
            formPanel.add(limitField, 3);
            formPanel.addButtonRow(dialogStrings[7], dialogStrings[5], 515, event
                ->
            {
                String action = event.getActionCommand();
                if (action.equals(dialogStrings[8]))
                {
                    String text = limitField.getText();
                    int entered;
                    try
                    {
                        entered = Integer.parseInt(text);
                    }
                    catch (NumberFormatException ignored)
                    {
                        Dialogs.showWarning(this, dialogStrings[1] +
                            text + dialogStrings[9]);
                        return;
                    }
                    if (entered < minLimit)
                    {
                        Dialogs.showWarning(this, dialogStrings[2] +
                            minLimit + "");
                        return;
                    }
                    if (entered > maxLimit)
                    {
                        if (Dialogs.showYesNo(this, dialogStrings[3],
                            dialogStrings[6]))
                            return;
                    }
                    result = entered;
                    dispose();
                }
                else if (action.equals(dialogStrings[4]))
                {
                    result = -1;
                    dispose();
                }
            });
            formPanel.finishLayout();
            pack();
        }

        private static char[] unpackDialogChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
                chars[0] ^= 0x13;
            return chars;
        }

        private static String decodeDialogString(int key, char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int mask;
                switch (i % 7)
                {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

        private JTextField limitField;
        private int result = -1;
        private int minLimit;
        private int maxLimit;
        private static final String[] dialogStrings;

        // Decodes the dialog's string table.
        static
        {
            String[] decoded = new String[11];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u000e';
            int pos = -1;
            outer:
            while (true)
            {
                int key = 99;
                pos++;
                String chunk = packed.substring(pos, pos + chunkLength);
                int phase = -1;
                while (true)
                {
                    String value = decodeDialogString(key, unpackDialogChars(chunk));
                    if (phase == 0)
                    {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                        }
                        else
                        {
                            dialogStrings = decoded;
                            break outer;
                        }
                    }
                    else
                    {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0014';
                        pos = -1;
                    }
                    key = 86;
                    pos++;
                    chunk = packed.substring(pos, pos + chunkLength);
                    phase = 0;
                }
            }
        }
    };

    private static IconType[] directions = new IconType[]{IconType.DIR_RIGHT,
        IconType.DIR_DOWN, IconType.DIR_LEFT, IconType.DIR_UP};

    private static String[] directionNames;

    private static Anchor[] anchors = new Anchor[]{
        Anchor.TOP_LEFT, Anchor.TOP_LEFT, Anchor.TOP_RIGHT,
        Anchor.BOTTOM_LEFT};

    private static final int MIN_ANIMATE_DELAY = 0;
    private static final int MAX_ANIMATE_DELAY = 4000;

    private static final int MIN_ELEMENT_CHARS = 10;
    private static final int MAX_ELEMENT_CHARS = 250;
    public static final int ANIMATE = 1;
    public static final int ROUND = 2;
    public static final int VERTICAL = 4;
    public static final int REVERSIBLE = 8;
    public static final int CCW = 16;
    private T settings;
    private T globalSettings;
    private boolean objectValues = true;
    private JPanel mainPanel;
    private JPanel contentPanel;
    private FormPanel errorPanel;
    private FormPanel sizeLimitPanel;
    private int subViewerCount;
    private SubViewer[] subViewers;
    private JSplitPane splitPane;
    JTextArea errorText;
    private JTextArea sizeLimitText;
    private int flags;
    private List<AbstractButton> extraButtons;
    private boolean sizeLimitPending;
    private boolean updatePending;
    private ToggleButton verticalToggle;
    private AbstractButton rotateButton;
    private int rotation;
    private boolean counterClockwise;
    private ToggleButton embeddedToggle;
    private ToggleButton simpleToggle;
    private ToggleButton roundToggle;
    private ToggleButton animateToggle;
    private JLabel sizeLabel;
    private JLabel sizeLimitLabel;
    private JToolBar animateBar;
    private String error;
    private String sizeLimitMessage;
    private boolean subviewShown;
    private ViewerInitData initData;
    private boolean hasExtraOptions;
    boolean tracksViewportWidth;
    boolean tracksViewportHeight;
    private JSlider fontScaleSlider;
    private JSlider elementSizeSlider;
    private boolean viewerTransparent;
    private ViewerCreateData createData;

    private static final String[] strings;

    // Decodes the string table and the direction names taken from it.
    static
    {
        String[] decoded = new String[62];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 19;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true)
            {
                String value = decodeString(key, unpackChars(chunk));
                if (phase == 0)
                {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                    }
                    else
                    {
                        strings = decoded;
                        directionNames = new String[]{strings[9],
                            strings[42], strings[37], strings[19]};
                        break outer;
                    }
                }
                else
                {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u000e';
                    pos = -1;
                }
                key = 32;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }
}
