package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.NoScroll;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Floating internal frame shown over a viewer's scroll pane. It has a handle
 * panel with a title label and a resize grip, a popup menu and a menu for
 * selecting the scope test.
 */
class ScopeInternalFrame extends FloatingWindow {
    private boolean ready;
    private JPanel panel;
    private JLabel titleLabel;
    private ResizeGrip resizeGrip;
    private Controller scopeModel;
    private ViewState scrollContext;
    private boolean inhibited;
    private boolean pending;
    private PopupMenu<?> popupMenu;
    private ActionMenuItem inspectItem;
    private ActionMenuItem detachItem;
    private ActionMenuItem sendToBackItem;
    private ActionMenuItem closeItem;
    private ActionButton titleItem;
    private ButtonGroup testGroup;
    private ActionButton testsMenu;
    private Point offset;
    private Point savedLocation;
    private LabelHorzPosition horzPosition;
    private LabelVertPosition vertPosition;
    private boolean defaultPosition;
    private boolean resizing;
    private String title;
    
    final MainWindow mainWindow;

    ScopeInternalFrame(MainWindow mainWindow, Controller scopeModel, ViewState scrollContext) {
        super(mainWindow);
        this.mainWindow = mainWindow;
        defaultPosition = true;
        title = ""; //$NON-NLS-1$
        setRootPane(new LayoutRootPane(this, mainWindow));
        getGlassPane().setVisible(true);
        getGlassPane().addMouseListener(new GlassPaneMouseListener(this, mainWindow));
        ((JComponent) getContentPane()).setOpaque(false);
        setResizable(true);
        this.scopeModel = scopeModel;
        this.scrollContext = scrollContext;
        addInternalFrameListener(new FrameStateListener(this, mainWindow));

        ActionMenuItem firstItem = new ActionMenuItem(strings[25]);
        firstItem.setVisible(this.scopeModel.hasContext());
        inspectItem = new ActionMenuItem(strings[22]);
        detachItem = new ActionMenuItem(strings[7]);
        sendToBackItem = new ActionMenuItem(strings[10]);
        closeItem = new ActionMenuItem(strings[13]);
        closeItem.setEnabled(false);
        titleItem = new ActionButton(65535, strings[26], '\0', null, false);

        ScopeTest[] tests = ScopeTest.values();
        JMenuItem[] items = new JMenuItem[tests.length];
        ScopeTest test = this.scopeModel.getScopeTest();
        if (test == null) {
            test = ScopeTest.getDefault();
        }
        for (int i = 0; i < tests.length; i++) {
            ScopeTest candidate = tests[i];
            items[i] = new MnemonicRadioItem(candidate.getLabel(), candidate == test);
            items[i].setActionCommand(candidate.getLabel());
        }
        testGroup = new ButtonGroup();
        for (JMenuItem item : items) {
            testGroup.add(item);
        }
        testsMenu = new ActionButton(65535, strings[1], '\0', null, false, items,
                event -> mainWindow.setScopeTest(testGroup.getSelection().getActionCommand(), scopeModel)
        );

        ActionListener listener = event -> {
            String actionCommand = event.getActionCommand();
            if (actionCommand.equals(strings[6])) {
                mainWindow.closeScopeFrame(this);
            } else if (actionCommand.equals(strings[35])) {
                mainWindow.scopeHandler.handle(this);
            } else if (actionCommand.equals(strings[37])) {
                if (mainWindow.contextText == null) {
                    return;
                }
                Dialogs.showMessage(this, strings[36] + mainWindow.contextName, mainWindow.contextText);
            } else if (actionCommand.equals(strings[16])) {
                try {
                    setSelected(false);
                } catch (PropertyVetoException ex) {
                    // the frame is sent to back anyway
                }
                toBack();
            } else if (actionCommand.equals(strings[4])) {
                if (ViewState.isExpanded(scrollContext)) {
                    return;
                }
                ViewState.setExpanded(scrollContext, true);
                ViewState.getCache(scrollContext).remove(ViewState.getTitle(scrollContext));
                getRootPane().revalidate();
                updateLayout();
            } else if (actionCommand.equals(strings[18])) {
                MainWindow.suppressSelection = true;
                mainWindow.detach(scopeModel);
                MainWindow.suppressSelection = false;
            } else if (actionCommand.equals(strings[3])) {
                mainWindow.refreshScope(scopeModel);
            } else if (actionCommand.equals(strings[21])) {
                mainWindow.editScope(scopeModel);
            }
        };

        popupMenu = new PopupMenu<>(new Object[]{
                titleItem,
                inspectItem,
                detachItem,
                sendToBackItem,
                closeItem
        }, listener);

        if (!mainWindow.scrollable) {
            ActionButton.addItems(popupMenu, new Object[]{
            }, listener);
        }
        setDetachEnabled(mainWindow.detachManager != null);

        if (mainWindow.detachManager != null) {
            sendToBackItem.setVisible(mainWindow.detachManager.canSendToBack());
        }
    }
    
    @Override
    public Color getBackground() {
        // the look and feel asks for the background before the field is set
        if (mainWindow == null) {
            return super.getBackground();
        }
        return mainWindow.getBackground();
    }

    /**
     * Tests whether a given point lies inside this frame. A selected frame
     * uses the default test. An unselected frame contains only points over
     * the view, the row header or the column header of the scroll pane.
     */
    @Override
    public boolean contains(int x, int y) {
        if (isSelected()) {
            return super.contains(x, y);
        }
        JComponent view = (JComponent) ViewState.getScrollPane(scrollContext).getViewport().getView();
        Point point = SwingUtilities.convertPoint(this, x, y, view);
        if (view.contains(point.x, point.y)) {
            return true;
        }
        JViewport rowHeader = ViewState.getScrollPane(scrollContext).getRowHeader();
        if (rowHeader != null) {
            view = (JComponent) rowHeader.getView();
            if (view != null) {
                point = SwingUtilities.convertPoint(this, x, y, view);
                if (view.contains(point.x, point.y)) {
                    return true;
                }
            }
        }
        JViewport columnHeader = ViewState.getScrollPane(scrollContext).getColumnHeader();
        if (columnHeader != null) {
            view = (JComponent) columnHeader.getView();
            if (view != null) {
                point = SwingUtilities.convertPoint(this, x, y, view);
                return view.contains(point.x, point.y);
            }
        }
        return false;
    }

    /**
     * Creates the handle panel with its title label and resize grip, if not
     * created yet.
     */
    public void createComponents() {
        if (panel != null) {
            return;
        }
        panel = new HandlePanel(this);
        panel.setToolTipText(""); //$NON-NLS-1$
        titleLabel = new TitleLabel(this);
        ready = false;
        titleLabel.setOpaque(false);
        panel.add(titleLabel, strings[19]);
        resizeGrip = new ResizeGrip(this);
        resizeGrip.setOpaque(false);
        panel.add(resizeGrip, strings[8]);
        getHandleLayer().setHandle(panel);
    }

    /**
     * Recomputes the bounds of the handle panel and forgets the saved location.
     */
    @Override
    public void resetPosition() {
        updateBounds();
        savedLocation = null;
    }

    /**
     * Marks the scroll context as not expanded.
     */
    @Override
    public void clearScrollState() {
        ViewState.setExpanded(scrollContext, false);
    }

    /**
     * Computes the insets of the scroll pane's viewport within the session component.
     * @return the viewport insets, or empty insets if there is no scroll pane.
     */
    @Override
    public Insets computeInsets() {
        if (scrollContext == null || ViewState.getScrollPane(scrollContext) == null) {
            return new Insets(0, 0, 0, 0);
        }
        JComponent viewport = ViewState.getScrollPane(scrollContext).getViewport();
        Point point = SwingUtilities.convertPoint(viewport, 0, 0, ViewState.getFrame(scrollContext));
        Point point1 = SwingUtilities.convertPoint(viewport, viewport.getWidth(), viewport.getHeight(), ViewState.getFrame(scrollContext));
        return new Insets(
                point.y, point.x,
                ViewState.getFrame(scrollContext).getHeight() - point1.y,
                ViewState.getFrame(scrollContext).getWidth() - point1.x
        );
    }

    /**
     * Saves the state of the frame to an XML document.
     * @return the value built by the controller from the document.
     */
    @Override
    public ValueSource buildDocument() {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement(strings[28]);
            document.appendChild(root);
            Map<Scope, Integer> map = new HashMap<Scope, Integer>();
            if (!scopeModel.isDefaultScope()) {
                Scope scope = scopeModel.getScope();
                if (scope != null) {
                    map.put(scope, 0);
                    Element scopeElement = document.createElement(strings[12]);
                    scope.toXML(document, scopeElement);
                    scopeElement.setAttribute(strings[15], ""); //$NON-NLS-1$
                    root.appendChild(scopeElement);
                }
            }
            Element entriesElement = document.createElement(strings[30]);
            root.appendChild(entriesElement);
            saveState(document, entriesElement, map);
        } catch (ParserConfigurationException ex) {
            // the document stays null
        }
        return scopeModel.toValueSource(document);
    }

    /**
     * Gets the handle panel of the frame.
     * @return the handle panel.
     */
    @Override
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Shows the popup menu below the component that fired the event.
     */
    @Override
    public void showMenu(ActionEvent event) {
        Component source = (Component) event.getSource();
        Dimension size = source.getSize();
        inspectItem.setVisible(scopeModel.canInspect());
        popupMenu.show(source, 0, size.height);
    }

    /**
     * Tells whether this object is a floating frame.
     * @return true.
     */
    @Override
    public boolean isFloating() {
        return true;
    }

    @Override
    public boolean isScrollable() {
        return mainWindow.scrollable;
    }

    /**
     * @param inhibited true to keep the frame from being selected.
     */
    public void setInhibited(boolean inhibited) {
        this.inhibited = inhibited;
    }

    /**
     * @param enabled true if the detach menu item is enabled.
     */
    public void setDetachEnabled(boolean enabled) {
        detachItem.setEnabled(enabled);
    }

    /**
     * @param enabled true if the "Send to back" menu selection is allowed.
     */
    public void setSendToBackEnabled(boolean enabled) {
        sendToBackItem.setEnabled(enabled);
    }

    /**
     * Sets the drag icon of the handle.
     * @param drag true for the object drag icon, false for the primitive drag icon.
     */
    @Override
    public void setDragMode(boolean drag) {
        getHandleLayer().setDragIcon(IconFactory.getIcon(drag ? IconType.DRAG_OBJECT : IconType.DRAG_PRIMITIVE));
    }

    /**
     * Computes the bounds of the handle panel as it should appear in the viewer.
     */
    @Override
    public void updateBounds() {
        if (panel == null || ViewState.getFrame(scrollContext) == null) {
            return;
        }
        Rectangle rectangle1;
        Point point;
        Point point1;
        Rectangle rectangle;
        Point point2;
        panel.revalidate();
        Dimension preferredSize = panel.getPreferredSize();
        rectangle = null;
        if (!isSelected() && (ViewState.getContentView(scrollContext) != null || ViewState.getHeaderView(scrollContext) != null)) {
            point = SwingUtilities.convertPoint(
                    ViewState.getContentView(scrollContext) != null
                            ? ViewState.getContentView(scrollContext)
                            : ViewState.getHeaderView(scrollContext),
                    0, 0,
                    mainWindow.layerPane);
            Rectangle visibleRect = ViewState.getScrollPane(scrollContext).getVisibleRect();
            rectangle = SwingUtilities.convertRectangle(ViewState.getScrollPane(scrollContext), visibleRect, mainWindow.layerPane);
            Insets insets = ViewState.getScrollPane(scrollContext).getInsets();
            rectangle.x += insets.left;
            rectangle.width -= insets.left + insets.right;
            rectangle.y += insets.top;
            rectangle.height -= insets.top + insets.bottom;
            rectangle.width -= ViewState.getScrollPane(scrollContext).getVerticalScrollBar().getWidth();
            rectangle.height -= ViewState.getScrollPane(scrollContext).getHorizontalScrollBar().getHeight();
            Rectangle visibleRect1 = ViewState.getScrollPane(scrollContext).getVisibleRect();
            Rectangle rectangle2 = SwingUtilities.convertRectangle(ViewState.getScrollPane(scrollContext), visibleRect1, mainWindow.layerPane);
            point1 = new Point(rectangle2.x, rectangle2.y);
        } else {
            point = ViewState.getFrame(scrollContext).getLocation();
            point1 = point;
        }
        point2 = null;
        PositionHelper helper = ViewState.getSelectedEntry(scrollContext);
        if (!isSelected()) {
            if (helper != null && ViewState.getContentView(scrollContext) != null) {
                point2 = helper.getOffset(isTransparent());
            } else if (offset != null) {
                point2 = offset;
            }
            offset = point2;
        }
        if (helper != null) {
            defaultPosition = ViewState.isGrouped(scrollContext);
        }
        if (point2 != null && rectangle != null) {
            LabelHorzPosition position;
            LabelVertPosition position1;
            if (helper != null) {
                horzPosition = position = helper.getHorzPosition(isTransparent());
                vertPosition = position1 = helper.getVertPosition(isTransparent());
            } else {
                position = horzPosition;
                position1 = vertPosition;
            }
            int px = point.x + point2.x;
            px = Math.min(Math.max(rectangle.x, px), rectangle.x + rectangle.width);
            if (position == LabelHorzPosition.LEFT) {
                px -= preferredSize.width;
                if (helper != null && !ViewState.isGrouped(scrollContext) || defaultPosition == false) {
                    px -= preferredSize.height / 4;
                }
            } else if (position == LabelHorzPosition.CENTER) {
                px -= preferredSize.width / 2;
            }
            int py = point.y + point2.y;
            py = Math.min(Math.max(rectangle.y, py), rectangle.y + rectangle.height);
            if (position1 == LabelVertPosition.BOTTOM) {
                py -= preferredSize.height;
            } else if (position1 == LabelVertPosition.CENTER) {
                py -= preferredSize.height * 5 / 12;
            }
            rectangle1 = new Rectangle(px, py, preferredSize.width, preferredSize.height);
        } else {
            horzPosition = null; vertPosition = null;
            int max = Math.max(point1.x, point.x);
            rectangle1 = new Rectangle(max, point1.y - preferredSize.height, preferredSize.width, preferredSize.height);
        }
        Rectangle bounds = panel.getBounds();
        if (rectangle1.equals(bounds)) {
            return;
        }
        panel.setBounds(rectangle1);
        panel.revalidate();
        panel.repaint();
        mainWindow.layerPane.repaint(bounds);
    }

    /**
     * Selects or deselects the frame. The glass pane is shown while the frame is
     * not selected and hidden once it is selected; the scroll bar policies are
     * updated for the new state. Selection is refused while the frame is inhibited
     * or selection is suppressed.
     *
     * @param selected true to select the frame.
     * @exception PropertyVetoException  if the attempt is vetoed by another object
     * @see #isSelected
     */
    @Override
    public void setSelected(boolean selected) throws PropertyVetoException {
        if (inhibited || MainWindow.suppressSelection) {
            if (selected) {
                return;
            }
        }
        if ((selected != isSelected())) {
            if (selected) {
                selectPending = false;
            }
            if (!selected) {
                getGlassPane().setVisible(true);
            } else {
                SwingUtilities.invokeLater(() -> getGlassPane().setVisible(false));
            }
            applyScrollPolicy(selected, false);
            super.setSelected(selected);
            if (selected) {
                Point location = getLocation();
                if (location.y < 0) {
                    savedLocation = location;
                    setLocation(location.x, 0);
                } else {
                    savedLocation = null;
                }
            } else {
                if (savedLocation != null) {
                    setLocation(savedLocation);
                    savedLocation = null;
                }
            }
            updateBounds();
        }
    }

    /**
     * Updates the text of the title label, shortened to fit.
     */
    public void updateTitle() {
        String s = MainWindow.displayName(scopeModel.getTitle());
        if (mainWindow.showTypeNames && !title.equals("")) { //$NON-NLS-1$
            int lastIndexOf = title.lastIndexOf('.');
            String shortName = lastIndexOf < 0 ? title : title.substring(lastIndexOf + 1);
            if (shortName.length() > 20) {
                shortName = shortName.substring(0, 16) + strings[24];
            }
            s = shortName + " " + s; //$NON-NLS-1$
        }
        if (s.length() > 35) {
            s = s.substring(0, 31) + strings[0];
        }
        titleLabel.setText(s);
        if (panel != null) {
            panel.validate();
            panel.repaint();
            updateBounds();
        }
    }

    /**
     * Sets the transparency of the frame and of the viewer, if the viewer
     * supports transparency.
     * @param transparent true to make the frame transparent.
     */
    @Override
    public void setTransparent(boolean transparent) {
        if (isTransparent() == transparent) {
            return;
        }
        if (ViewState.getContentView(scrollContext) instanceof ViewerTransparency) {
            ((ViewerTransparency) ViewState.getContentView(scrollContext)).setViewerTransparent(transparent);
        }
        super.setTransparent(transparent);
        updateBounds();
    }

    /**
     * Stores the title and updates the title label when type names are shown.
     * @param title the new title.
     */
    @Override
    public void setTitleText(String title) {
        super.setTitleText(title);
        this.title = title;
        if (mainWindow.showTypeNames) {
            updateTitle();
        }
    }

    /**
     * Saves the state of the frame in an XML document: the frame location and
     * size, the most recent history entries, the label position, the controller
     * state, the selected scope test and the selected item.
     * @param document the XML document.
     * @param parent the element the state is added to.
     * @param map the scopes already written, passed on to the controller.
     */
    public void saveState(Document document, Element parent, Map<Scope, Integer> map) {
        if (isTransparent()) {
            XmlUtil.setAttribute(document, parent, strings[27], strings[5]);
        }
        Element frameElement = document.createElement(strings[11]);
        boolean expanded = ViewState.isExpanded(scrollContext);
        XmlUtil.setAttribute(document, frameElement, strings[33], expanded);

        JScrollPane pane = ViewState.getScrollPane(scrollContext);
        Dimension size = pane.getSize();
        Point point = SwingUtilities.convertPoint(pane.getViewport(), 0, 0, this);
        Point point1 = savedLocation == null ? getLocation() : savedLocation;
        XmlUtil.setAttribute(document, frameElement, "", point1.x + point.x); //$NON-NLS-1$
        XmlUtil.setAttribute(document, frameElement, "", point1.y + point.y); //$NON-NLS-1$
        XmlUtil.setAttribute(document, frameElement, "", size.width); //$NON-NLS-1$
        XmlUtil.setAttribute(document, frameElement, "", size.height); //$NON-NLS-1$
        parent.appendChild(frameElement);

        List<Entry> list = new ArrayList<Entry>(ViewState.getCache(scrollContext).values());
        String s = null;
        if (ViewState.getFrame(scrollContext) != null && !ViewState.isExpanded(scrollContext)) {
            Entry entry = new Entry();
            Entry.setSize(entry, ViewState.getFrame(scrollContext).getSize());
            Entry.setOrder(entry, Integer.MAX_VALUE);
            Entry.setTitle(entry, ViewState.getTitle(scrollContext));
            list.add(entry);
            s = Entry.getTitle(entry);
        }
        list.sort(MainWindow.entryOrder);
        int count = 0;
        int maxEntries = 5;
        for (Entry entry : list) {
            if (Entry.getTitle(entry) == null) {
                continue;
            }
            if (Entry.getTitle(entry).equals(ViewState.getTitle(scrollContext)) && ViewState.isExpanded(scrollContext)) {
                continue;
            }
            if (count++ >= maxEntries) {
                break;
            }
            if (count > 1 && Entry.getTitle(entry).equals(s)) {
                count--;
                continue;
            }
            Element entryElement = document.createElement(strings[34]);
            XmlUtil.setAttribute(document, entryElement, strings[31], Entry.getTitle(entry));
            XmlUtil.setAttribute(document, entryElement, strings[20], maxEntries - count);
            XmlUtil.setAttribute(document, entryElement, "", Entry.getSize(entry).width); //$NON-NLS-1$
            XmlUtil.setAttribute(document, entryElement, "", Entry.getSize(entry).height); //$NON-NLS-1$
            parent.appendChild(entryElement);
        }
        if (offset != null || horzPosition != null || vertPosition != null || defaultPosition == false) {
            Element element = document.createElement(strings[17]);
            if (offset != null) {
                XmlUtil.setAttribute(document, element, "", offset.x); //$NON-NLS-1$
                XmlUtil.setAttribute(document, element, "", offset.y); //$NON-NLS-1$
            }
            if (horzPosition != null) {
                XmlUtil.setAttribute(document, element, "", horzPosition.name()); //$NON-NLS-1$
            }
            if (vertPosition != null) {
                XmlUtil.setAttribute(document, element, "", vertPosition.name()); //$NON-NLS-1$
            }
            if (defaultPosition == false) {
                XmlUtil.setAttribute(document, element, strings[23], strings[9]);
            }
            parent.appendChild(element);
        }
        Element controllerElement = document.createElement(strings[14]);
        scopeModel.toXML(document, controllerElement, map);
        parent.appendChild(controllerElement);

        String actionCommand = testGroup.getSelection().getActionCommand();
        ScopeTest test = EnumSupport.findByLabel(ScopeTest.class, actionCommand, ScopeTest.METHOD);
        if (!test.isDefault()) {
            XmlUtil.setAttribute(document, parent, strings[32], test.getID());
        }
        if (ViewState.getSelectedItem(scrollContext) != null && !ViewState.getSelectedItem(scrollContext).isDefault()) {
            XmlUtil.setAttribute(document, parent, strings[29], ViewState.getSelectedItem(scrollContext).getName());
        }
    }

    /**
     * Updates the look and feel, keeping the position and size of the
     * scroll pane's viewport.
     */
    @Override
    public void updateUI() {
        Point point = null;
        Dimension dimension = null;
        if (scrollContext != null) {
            JScrollPane pane = ViewState.getScrollPane(scrollContext);
            dimension = pane.getSize();
            point = SwingUtilities.convertPoint(pane.getViewport(), 0, 0, this);
        }
        super.updateUI();
        createComponents();
        if (scrollContext != null && panel != null) {
            SwingUtilities.invokeLater(() -> updateBounds());
        }
        doLayout();
        if (point != null) {
            JScrollPane pane = ViewState.getScrollPane(scrollContext);
            Point point1 = SwingUtilities.convertPoint(pane.getViewport(), 0, 0, this);
            if (!point.equals(point1)) {
                Point location = getLocation();
                location.x += point.x - point1.x;
                location.y += point.y - point1.y;
                setLocation(location.x, location.y);
            }
            Dimension size = pane.getSize();
            if (!ViewState.isExpanded(scrollContext)) {
                if (!dimension.equals(size)) {
                    Dimension size1 = getSize();
                    size1.width += dimension.width - size.width;
                    size1.height += dimension.height - size.height;
                    setSize(size1.width, size1.height);
                }
            }
        }
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
    }

    /**
     * Sets the scroll bar policies of the viewer's scroll pane for the
     * selection state of the frame.
     *
     * @param select true if the frame is selected.
     * @param all true to also set the policies used when scrolling is free.
     */
    private void applyScrollPolicy(boolean select, boolean all) {
        ViewState viewState = scopeModel == null ? null : mainWindow.viewStates.get(scopeModel);
        JScrollPane pane = viewState == null ? null : ViewState.getScrollPane(viewState);
        if (pane == null) {
            return;
        }
        if (all) {
            boolean scrollable = mainWindow.autoScrollbars || mainWindow.scrollable;
            pane.setHorizontalScrollBarPolicy(scrollable ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            pane.setVerticalScrollBarPolicy(scrollable ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        }
        if (mainWindow.autoScrollbars || mainWindow.scrollable) {
            return;
        }
        boolean scrollless = ViewState.getContentView(viewState) instanceof NoScroll;
        pane.setHorizontalScrollBarPolicy(scrollless ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        pane.setVerticalScrollBarPolicy(scrollless ? ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER : ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        boolean show = !scrollless && select;
        ViewState.getBorder(viewState).setVisible(show);
        ViewState.getSecondaryView(viewState).setAutoVisible(show);
        ViewState.getPrimaryView(viewState).setAutoVisible(show);
    }

    private static final String[] strings;

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '|';
        }
        return chars;
    }

    private static String decrypt(int index, char[] chars) {
        int len = chars.length;
        int idx = 0;
        while (len > idx) {
            int value = chars[idx];
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 110;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[idx] = (char) (value ^ (index ^ mask));
            idx++;
        }
        return (new String(chars)).intern();
    }

    static ViewState getScrollContext(ScopeInternalFrame frame) {
        return frame.scrollContext;
    }

    static JLabel getTitleLabel(ScopeInternalFrame frame) {
        return frame.titleLabel;
    }

    static boolean isDefaultPosition(ScopeInternalFrame frame) {
        return frame.defaultPosition;
    }

    static LabelHorzPosition getHorzPosition(ScopeInternalFrame frame) {
        return frame.horzPosition;
    }

    static boolean isReady(ScopeInternalFrame frame) {
        return frame.ready;
    }

    static boolean isPending(ScopeInternalFrame frame) {
        return frame.pending;
    }

    static boolean isResizing(ScopeInternalFrame frame) {
        return frame.resizing;
    }

    static Controller getScopeModel(ScopeInternalFrame frame) {
        return frame.scopeModel;
    }

    static ResizeGrip getResizeGrip(ScopeInternalFrame frame) {
        return frame.resizeGrip;
    }

    static JPanel getPanelOf(ScopeInternalFrame frame) {
        return frame.panel;
    }

    static Point setOffset(ScopeInternalFrame frame, Point offset) {
        frame.offset = offset;
        return offset;
    }

    static LabelHorzPosition setHorzPosition(ScopeInternalFrame frame, LabelHorzPosition horzPosition) {
        frame.horzPosition = horzPosition;
        return horzPosition;
    }

    static LabelVertPosition setVertPosition(ScopeInternalFrame frame, LabelVertPosition vertPosition) {
        frame.vertPosition = vertPosition;
        return vertPosition;
    }

    static boolean setDefaultPosition(ScopeInternalFrame frame, boolean defaultPosition) {
        frame.defaultPosition = defaultPosition;
        return defaultPosition;
    }

    static ActionButton getTestsMenu(ScopeInternalFrame frame) {
        return frame.testsMenu;
    }

    static boolean setInhibitedOf(ScopeInternalFrame frame, boolean inhibited) {
        frame.inhibited = inhibited;
        return inhibited;
    }

    static boolean setPendingOf(ScopeInternalFrame frame, boolean pending) {
        frame.pending = pending;
        return pending;
    }

    static void applyScrollPolicyOf(ScopeInternalFrame frame, boolean select, boolean all) {
        frame.applyScrollPolicy(select, all);
    }

    static ActionMenuItem getSendToBackItem(ScopeInternalFrame frame) {
        return frame.sendToBackItem;
    }

    static boolean setResizingOf(ScopeInternalFrame frame, boolean resizing) {
        frame.resizing = resizing;
        return resizing;
    }

    static boolean setReadyOf(ScopeInternalFrame frame, boolean ready) {
        frame.ready = ready;
        return ready;
    }

    static ActionMenuItem getCloseItem(ScopeInternalFrame frame) {
        return frame.closeItem;
    }

    static ActionButton getTitleItem(ScopeInternalFrame frame) {
        return frame.titleItem;
    }

    static {
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int key = 22;
            pos++;
            String part = packed.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toXorChars(part));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((pos += chunk) < length) {
                        chunk = packed.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((pos += chunk) < length) {
                        chunk = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    length = "".length();
                    chunk = '\n';
                    pos = -1;
                }
                key = 112;
                pos++;
                part = packed.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        strings = decoded;
    }
}
