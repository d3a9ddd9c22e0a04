package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/**
 * <p>Panel holding the debugger's views, menus and toolbars.</p>
 */
public class DebugPanel extends JPanel implements DebugHost, DebugSessionOwner {
    private static final int	FLAG_RUNNING    = 1;
    private static final int	FLAG_PAUSED     = 2;
    private static final int	FLAG_STOPPED    = 4;
    private static final int	FLAG_SUSPENDED  = 8;
    private static final int	FLAG_STEPPING   = 16;
    private static final int	FLAG_BREAKPOINT = 32;
    private static final int	FLAG_ATTACHED   = 64;
    private static final int	FLAG_LOCKED     = 128;
    static String				classFilterText;
    
    private JSplitPane			outerSplit;
    private JSplitPane			innerSplit;
    private FormPanel			autoStepBar;
    private DebugTreeView		variableTable;
    private CallStackPanel		callStackView;
    private BreakpointPanel		breakpointView;
    private SourcePane			sourceView;
    private StackTree			stackTree;
    
    DebugSession				debugSession;
    
    private boolean				locked;
    
    private transient StateListener		sessionListener									= new SessionAdapter(this);
    private transient ChangeListener	threadListener									= event -> {
                                                                                            final DebugSession session = event.getSession();
                                                                                            
                                                                                            SwingUtilities.invokeLater(() -> {
                                                                                                if (session != debugSession) {
                                                                                                    return;
                                                                                                }
                                                                                                onSelectionChanged(event);
                                                                                            });
                                                                                        };
    private transient UpdateListener		frameListener									= event -> {
                                                                                            final DebugSession session = event.getSession();
                                                                                            
                                                                                            SwingUtilities.invokeLater(() -> {
                                                                                                if (session != debugSession) {
                                                                                                    return;
                                                                                                }
                                                                                                
                                                                                                onDisplayChanged(event);
                                                                                            });
                                                                                        };									
    
    SessionType					sessionType																= SessionType.DEFAULT;
    
    List<String>				classPath, sourcePath;
    
    private boolean				firstShow;
    
    private boolean				spoolEnabled, stepSizeEnabled;
    boolean						autoStepEnabled;
    private boolean				autoResumeEnabled;
    private List<CloseHandler>	closeHandlers;
    private List<StateUpdater>	stateUpdaters;
    
    private DockManager			dockManager;
    private Map<ActionButton, StateUpdater>	menuItemUpdaters;
    private Map<List<JComponent>, StateUpdater>	buttonGroupUpdaters;
    
    private int					enableMask;
    private int					sessionState;
    private int					selectionState;
    private int					suspendState;
    
    private JDialog				messageDialog;
    private JTextArea			messageArea;
    
    private JPanel				workbenchPanel;				
    private PathComboBox		expressionField;
    private JButton				attachButton;
    private ViewOptionsDialog	settingsDialog;						
    
    private Set<ActionButton>	menus;
    
    private Map<JComponent, Integer> maskedComponents;
    
    private ActionListener commandListener;
    
    /**
     * <p>This constructor initializes the user interface.</p>
     */
    public DebugPanel() {
        super(false);
        
        parseClassPath(classFilterText, false);		
        parseClassPath(classFilterText, true);		
        firstShow       = true;
        
        stateUpdaters   = new ArrayList<>();
        
        dockManager     = new DockManager();
        dockManager.addLevelListener(value -> {
            if (debugSession != null) {
                debugSession.setDelay(value);
            }
        });
        
        menuItemUpdaters = new HashMap<>();
        buttonGroupUpdaters = new HashMap<>();
        
        menus = new HashSet<>();
        
        maskedComponents = new HashMap<>();
        
        commandListener = event -> {
            final String cmd = event.getActionCommand();
            boolean state = false;
            if (event.getSource() instanceof ToggleButton) {
                state = ((ToggleButton) event.getSource()).isSelected();
            } else if (event.getSource() instanceof AbstractButton) {
                state = ((AbstractButton) event.getSource()).isSelected();
            }
            
            handleCommand(cmd, state, null);
        };
                                
        setLayout(new BorderLayout());
        
        suspendState = FLAG_BREAKPOINT;
        sessionState = FLAG_RUNNING;
        selectionState = FLAG_PAUSED | FLAG_STOPPED;
        updateMenuState();
        
        final ToolBar stepBar = buildStepBar(false, null);
        
        add(
            stepBar,
            stringTable[67]);
        
        //Code Display
        outerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        outerSplit.setOneTouchExpandable(true);
        
        sourceView = new SourcePane();
        
        final JScrollPane sourceScroll = new JScrollPane(sourceView);
        sourceScroll.setPreferredSize(new Dimension(0, 0));	
        sourceScroll.setMinimumSize(new Dimension(0, 0));	
        
        final JPanel sourcePanel = new JPanel(false);
        sourcePanel.setLayout(new BorderLayout());
        
        final JLabel codeLabel = new JLabel(stringTable[36]);
        codeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sourcePanel.add(
            codeLabel,
            stringTable[18]);
        sourcePanel.add(
            sourceScroll,
            stringTable[12]);
        
        outerSplit.setTopComponent(sourcePanel);
        
        //Stack Display
        innerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        innerSplit.setOneTouchExpandable(true);
        outerSplit.setBottomComponent(innerSplit);
        
        stackTree = new StackTree();
        
        final JPanel topPanel = new JPanel(false);
        topPanel.setLayout(new BorderLayout());
        
        final JLabel stackLabel = new JLabel(stringTable[78]);
        stackLabel.setHorizontalAlignment(SwingConstants.CENTER);
        topPanel.add(
            stackLabel,
            stringTable[18]);
        topPanel.add(
            stackTree.getComponent(),
            stringTable[75]);
        
        innerSplit.setTopComponent(topPanel);
        
        final JTabbedPane stack = new JTabbedPane();
        
        //Variable table
        variableTable = new DebugTreeView(false, true, true, stringTable[60]);
        variableTable.setMenuBuilder(ContextMenuFactory::createMenu);
        
        final JScrollPane variableScroll = new JScrollPane(variableTable);
        variableScroll.setPreferredSize(new Dimension(0, 0));
        variableScroll.setMinimumSize(new Dimension(0, 0));
        
        final JPanel variablePanel = new JPanel(false);
        variablePanel.setLayout(new BorderLayout());
        variablePanel.add(
            variableScroll,
            stringTable[75]);
        
        stack.addTab(
            stringTable[88],
            variablePanel);
        
        breakpointView = new BreakpointPanel();
        
        stack.addTab(
            stringTable[0],
            new JScrollPane(breakpointView));
        
        workbenchPanel = new JPanel(false);
        workbenchPanel.setLayout(new BorderLayout());
        
        final ToolBar toolbar = buildDebugToolbar();
        workbenchPanel.add(
            toolbar,
            stringTable[18]);
        
        //Call stack view
        callStackView = new CallStackPanel();
        
        final JScrollPane callScroll = new JScrollPane(callStackView);
        callScroll.setPreferredSize(new Dimension(0, 0));
        callScroll.setMinimumSize(new Dimension(0, 0));
        
        workbenchPanel.add(
            callScroll,
            stringTable[75]);
        
        FormPanel attachPanel = new FormPanel();
        attachPanel.add(
            new LabelPanel(stringTable[73]),
            1539);
        
        expressionField = new ProcessComboBox(
            this,
            true,
            stringTable[41]);
        
        attachPanel.add(
            expressionField,
            10);
        
        attachButton = new JButton(stringTable[43]);
        attachButton.setDefaultCapable(false);
        attachButton.addActionListener(commandListener);	
        attachButton.setEnabled(false);
        
        attachPanel.add(
            attachButton,
            129);
        
        workbenchPanel.add(
            attachPanel,
            stringTable[83]);
          
        innerSplit.setBottomComponent(stack);
        
        final JPanel mainPanel = new JPanel(false);
        mainPanel.setLayout(new BorderLayout());
        
        mainPanel.add(
            outerSplit,
            stringTable[75]);
        
        autoStepBar = new FormPanel();
        autoStepBar.addLabel(
            stringTable[56],
            1280);
        
        autoStepBar.add(
            getViewPanel(),
            1026);
        
        autoStepBar.finishLayout();
        autoStepBar.setVisible(false);
        
        mainPanel.add(
            autoStepBar,
            stringTable[18]);
        
        add(
            mainPanel,
            stringTable[75]);
    }
    
    public static File findSourceFile(final File file) {
        final File parent = file.getParentFile();
        if (parent == null) {
            return null;
        }
        
        final String name = SourceSuffixes.stripSuffix(file.getName());
        if (name == null) {
            return null;
        }
        
        int idx = name.lastIndexOf('.');
        final String stem = (idx >= 0)
            ? name.substring(
                0,
                idx)
            : name;
        
        for (final Project project : Project.loadAll()) {
            if (parent.equals(project.getDirectory(Project.OUTPUT_DIR))) {
                return project.getProjectFile();
            }
        }
        
        final File[] files = parent.listFiles();
        if (files == null) {
            return null;
        }
        
        final String dsiName = stem + Project.getExtension();
        for (final File target : files) {
            if (target.getName().equals(dsiName)) {
                final Project p = Project.open(target);
                if (p != null) {
                    return p.getProjectFile();
                }
            }
        }
        
        final String dsfName = stem + stringTable[104];
        for (final File target : files) {
            if (target.getName().equals(dsfName)) {
                return target;
            }
        }
        
        for (final File target : files) {
            if (Project.isProjectFile(target)) {
                final Project p = Project.open(target);
                if (p == null) {
                    continue;
                }
                
                File f = null;
                for (final File source : p.getFilesOfKind(Project.SOURCE_FILE)) {
                    final String sourceName = SourceFiles.qualifiedName(
                        source,
                        BuildSupport.detectPackage(
                            source.getPath()));
                        
                    if (sourceName.equals(stem)) {
                        f = source;
                        break;
                    }
                }
                
                if (f != null) {
                    return p.getProjectFile();
                }
            }
        }
        
        return null;
    }
    
    static String joinWithSpaces(final List<String> list) {
        final StringBuilder sb = new StringBuilder();
        sb.append(stringTable[55]);
        for (final String s : list) {
            sb.append(" ");
            sb.append(s);
        }
        
        return sb.toString();
    }
    
    public void addCloseHandler(final CloseHandler handler) {
        if (closeHandlers == null) {
            closeHandlers = new ArrayList<>();
        }
        
        closeHandlers.add(handler);
    }
    
    public boolean confirmSessionChange(final Component parent, final Project project) {
        if (Workbench.getInstance().getMode() != AppMode.WORKBENCH) {
            return true;
        }
        
        final Project current = Workbench.getInstance().getProject();
        if ((current == null) || (current != project)) {
            return true;
        }
        
        switch (Dialogs.showQuestion(
            parent,
            stringTable[52],
            stringTable[71],
            stringTable[25],
            stringTable[95]).getOption()) {
            case JOptionPane.YES_OPTION :
                fireCloseHandlers();
                unpauseCommandRunner();
                return true;
            case JOptionPane.NO_OPTION :
                return true;
        }
        return false;
    }
    
    public void showSettings() {
        if (settingsDialog == null) {
            settingsDialog = new ViewOptionsDialog(
                this,
                Workbench.getInstance());
                
            settingsDialog.pack();
        }
        
        settingsDialog.setLocationRelativeTo(Workbench.getInstance());
        settingsDialog.setVisible(true);
    }
    
    public void requestRefresh() {
        if (Workbench.getInstance().getMode() != AppMode.WORKBENCH) {
            return;
        }
        
        if (Workbench.getInstance().isBusy()) {
            return;
        }
        
        if ((closeHandlers != null) && (closeHandlers.size() > 0)) {
            return;
        }
        
        if (debugSession != null) {
            debugSession.update();
        }
    }
    
    public void refreshSession(final Component component) {	
        debugSession.update();
    }
    
    public void fireCloseHandlers() {
        if (closeHandlers != null) {
            for (final CloseHandler closeHandler : closeHandlers) {
                closeHandler.close();
            }
        }
        
        closeHandlers = null;
    }
    
    public ActionButton buildSessionMenu(final RunMenuCallbacks callbacks) {
        final ActionMenuItem runItem = new ActionMenuItem(
            65535,
            stringTable[13],
            (char) 0,
            null,
            KeyEvent.VK_R,
            ComboUtil.menuShortcutMask | KeyEvent.SHIFT_DOWN_MASK,
            null);
            
        final ActionMenuItem terminateItem = new ActionMenuItem(
            65535,
            stringTable[79],
            (char) 0,
            null,
            KeyEvent.VK_G,
            ComboUtil.menuShortcutMask,
            null);
            
        maskedComponents.put(
            terminateItem,
            Integer.valueOf(217));
            
        final ActionMenuItem suspendItem = new ActionMenuItem(stringTable[2]);
        maskedComponents.put(
            suspendItem,
            Integer.valueOf(40));
            
        final ActionMenuItem resumeItem = new ActionMenuItem(
            65535,
            stringTable[92],
            (char) 0,
            null,
            KeyEvent.VK_E,
            ComboUtil.menuShortcutMask,
            null);
            
        maskedComponents.put(
            resumeItem,
            Integer.valueOf(FLAG_RUNNING));
            
        final ActionButton menu = new ActionButton(
            65535,
            stringTable[13],
            'R',
            null,
            false,
            new Object[] {
                runItem,
                terminateItem,
                suspendItem,
                resumeItem
            },
            null);
            
        final ActionListener runListener = event -> openFileInWorkbench(
            callbacks.getFile(),
            callbacks.getParentComponent(),
            callbacks.getProject(),
            callbacks.getSourceFile());
            
        final ActionListener terminateListener = event -> handleCommand(
            stringTable[79],
            false,
            callbacks.getCommandLine());
            
        runItem.addActionListener(runListener);
        terminateItem.addActionListener(terminateListener);
        suspendItem.addActionListener(commandListener);
        resumeItem.addActionListener(commandListener);
        
        final StateUpdater updater = () -> runItem.setEnabled((enableMask & 0x81) != 0);
        updater.update();
        stateUpdaters.add(updater);
        
        menuItemUpdaters.put(
            menu,
            updater);
            
        terminateItem.setEnabled(
            (enableMask & 217) == 0);
        suspendItem.setEnabled(
            (enableMask & 40) == 0);
        resumeItem.setEnabled(
            (enableMask & FLAG_RUNNING) == 0);
            
        return menu;
    }
    
    public List<JComponent> buildRunToolbar(final RunMenuCallbacks callbacks) {
        final ToolbarButton runButton = new RunButton(
            this,
            stringTable[108],
            stringTable[64],
            IconFactory.getIcon(IconType.RUN_IN_CANVAS),
            FLAG_RUNNING);
            
        final ToolbarButton playButton = new PlayButton(
            this,
            stringTable[34],
            stringTable[61],
            IconFactory.getIcon(IconType.PLAY),
            217);
            
        final ToolbarButton suspendButton = new ToolbarButton(
            stringTable[6],
            stringTable[59],
            IconFactory.getIcon(IconType.PAUSE),
            FLAG_BREAKPOINT);
            
        final ToolbarButton terminateButton = new ToolbarButton(
            stringTable[23],
            stringTable[74],
            IconFactory.getIcon(IconType.STOP),
            FLAG_RUNNING);
            
        final ActionListener runListener = event -> openFileInWorkbench(
            callbacks.getFile(),
            callbacks.getParentComponent(),
            callbacks.getProject(),
            callbacks.getSourceFile());
            
        final ActionListener terminateListener = event -> handleCommand(
            stringTable[79],
            false,
            callbacks.getCommandLine());
            
        runButton.addActionListener(runListener);
        playButton.addActionListener(terminateListener);
        
        suspendButton.addActionListener(commandListener);
        terminateButton.addActionListener(commandListener);
        
        suspendButton.setModel(new PauseButtonModel(this));	
        suspendButton.setActionCommand(stringTable[2]);
        
        final StateUpdater updater = () -> {
            ToolBar.updateEnabledState(
                playButton,
                enableMask);
            ToolBar.updateEnabledState(
                suspendButton,
                enableMask);
            ToolBar.updateEnabledState(
                terminateButton,
                enableMask);
            ToolBar.updateEnabledState(
                runButton,
                (enableMask & 0x81) != 0
                    ? 0
                    : 1);
        };
        
        updater.update();
        stateUpdaters.add(updater);
        
        final List<JComponent> list = new ArrayList<>();
        list.add(runButton);
        list.add(playButton);
        list.add(suspendButton);
        list.add(terminateButton);
        
        buttonGroupUpdaters.put(
            list,
            updater);
            
        return list;
    }
    
    public JPanel getViewPanel() {
        return dockManager.getViewPanel();
    }
    
    public ActionButton buildStepMenu(final StepMenuCallbacks callbacks) {
        final ActionMenuItem stepOverItem = new ActionMenuItem(
            65535,
            stringTable[22],
            (char) 0,
            null,
            KeyEvent.VK_DOWN,
            KeyEvent.ALT_DOWN_MASK,
            stringTable[7]);
            
        maskedComponents.put(
            stepOverItem,
            Integer.valueOf(FLAG_PAUSED | FLAG_SUSPENDED));
            
        final ActionMenuItem stepInItem = new ActionMenuItem(
            65535,
            stringTable[48],
            (char) 0,
            null,
            KeyEvent.VK_RIGHT,
            KeyEvent.ALT_DOWN_MASK,
            null);
            
        maskedComponents.put(
            stepInItem,
            Integer.valueOf(FLAG_PAUSED | FLAG_SUSPENDED));
            
        final ActionMenuItem stepOutItem = new ActionMenuItem(
            65535,
            stringTable[113],
            (char) 0,
            null,
            KeyEvent.VK_LEFT,
            KeyEvent.ALT_DOWN_MASK,
            null);
            
        maskedComponents.put(
            stepOutItem,
            Integer.valueOf(FLAG_PAUSED | FLAG_SUSPENDED));
                    
        final ActionMenuItem runToCursorItem = new ActionMenuItem(
            65535,
            stringTable[5],
            (char) 0,
            null,
            KeyEvent.VK_LEFT,
            KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK,
            null);
            
        maskedComponents.put(
            runToCursorItem,
            Integer.valueOf(FLAG_PAUSED | FLAG_SUSPENDED));
            
        final ActionMenuItem suspendItem = new ActionMenuItem(
            65535,
            stringTable[33],
            (char) 0,
            null,
            KeyEvent.VK_UP,
            KeyEvent.ALT_DOWN_MASK,
            null);
            
        maskedComponents.put(
            suspendItem,
            Integer.valueOf(FLAG_STOPPED | FLAG_SUSPENDED));
            
        final ActionMenuItem resumeItem = new ActionMenuItem(
            65535,
            stringTable[103],
            (char) 0,
            null,
            KeyEvent.VK_DOWN,
            KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK,
            null);
            
        maskedComponents.put(
            resumeItem,
            Integer.valueOf(FLAG_STOPPED | FLAG_SUSPENDED));
            
        final MaskedCheckBoxMenuItem autoStepItem = new MaskedCheckBoxMenuItem(
            stringTable[44],
            autoStepEnabled);
            
        final MaskedCheckBoxMenuItem autoResumeItem = new MaskedCheckBoxMenuItem(
            stringTable[112],
            autoResumeEnabled);
            
        final MaskedCheckBoxMenuItem stepSizeItem = new MaskedCheckBoxMenuItem(
            stringTable[87],
            stepSizeEnabled);
            
        final MaskedCheckBoxMenuItem spoolItem = new MaskedCheckBoxMenuItem(
            stringTable[57],
            spoolEnabled);
        spoolItem.setActionCommand(stringTable[97]);
            
        final ActionMenuItem viewMessagesItem = new ActionMenuItem(stringTable[8]);
        maskedComponents.put(
            viewMessagesItem,
            Integer.valueOf(FLAG_RUNNING));
            
        final ActionButton menu = new ActionButton(
            65535,
            stringTable[109],
            'D',
            null,
            false,
        	new Object[] {
                stepOverItem,
                stepInItem,
                stepOutItem,
                runToCursorItem,
                null,
                suspendItem,
                resumeItem,
                null,
                autoStepItem,
                autoResumeItem,
                null,
                stepSizeItem,
                spoolItem,
                null,
                stringTable[11],
                viewMessagesItem
            },
            commandListener);
                
        stepInItem.removeActionListener(commandListener);
        stepInItem.addActionListener(event -> handleCommand(
            stringTable[114],
            false,
            (callbacks == null) ? null : callbacks.getCommandLine()));
            
        if (debugSession == null) {
            menu.setVisible(false);
        }
        
        final StateUpdater updater = () -> {
            autoStepItem.setSelected(autoStepEnabled);
            autoResumeItem.setSelected(autoResumeEnabled);
            stepSizeItem.setSelected(stepSizeEnabled);
            spoolItem.setSelected(spoolEnabled);
            stepSizeItem.setVisible(
                (debugSession == null) || debugSession.isStepSizeSupported());
        };
        
        updater.update();
        stateUpdaters.add(updater);
        
        menuItemUpdaters.put(
            menu,
            updater);
            
        menus.add(menu);
        
        return menu;
    }
    
    public List<JComponent> buildStepToolbar(final boolean canvas, final StepMenuCallbacks callbacks) {
        final List<JComponent> buttons = new ArrayList<>();
        
        if (!canvas) {
            final CanvasButton newFrame = new CanvasButton(
                this,
                stringTable[91],
                stringTable[37],
                IconFactory.getIcon(IconType.CANVAS),
                0);
                
            buttons.add(newFrame);
        }
        
        final ToolbarButton stepOver = new ToolbarButton(
            stringTable[35],
            stringTable[14],
            IconFactory.getIcon(IconType.STEP_OVER),
            FLAG_PAUSED | FLAG_SUSPENDED);
            
        buttons.add(
            stepOver);
            
        final ToolbarButton stepIn = new ToolbarButton(
            stringTable[48],
            stringTable[66],
            IconFactory.getIcon(IconType.STEP_IN),
            FLAG_PAUSED | FLAG_SUSPENDED);
            
        buttons.add(
            stepIn);
            
        final ToolbarButton stepOut = new ToolbarButton(
            stringTable[21],
            stringTable[15],
            IconFactory.getIcon(IconType.STEP_OUT),
            FLAG_PAUSED | FLAG_SUSPENDED);
            
        buttons.add(
            stepOut);
            
        final ToolbarButton run = new ToolbarButton(
            stringTable[5],
            stringTable[89],
            IconFactory.getIcon(IconType.RUN_TO_CURSOR),
            FLAG_PAUSED | FLAG_SUSPENDED);
            
        buttons.add(
            run);
            
        buttons.add(
            ToolBar.createSeparator());
            
        final JButton suspendButton = new ToolbarButton(
            stringTable[115],
            stringTable[10],
            IconFactory.getIcon(IconType.SUSPEND),
            FLAG_STOPPED | FLAG_SUSPENDED);
            
        buttons.add(
            suspendButton);
            
        final ToolbarButton resumeButton = new ToolbarButton(
            stringTable[46],
            stringTable[110],
            IconFactory.getIcon(IconType.RESUME),
            FLAG_STOPPED | FLAG_SUSPENDED);
            
        buttons.add(
            resumeButton);
            
        buttons.add(
            ToolBar.createSeparator());
            
        final ToggleButton autoStepButton = new ToggleButton(
            stringTable[44],
            stringTable[49],
            stringTable[51],
            IconFactory.getIcon(IconType.AUTO_STEP),
            IconFactory.getIcon(IconType.AUTO_STEP_OFF),
            stringTable[44],
            false);
            
        buttons.add(
            autoStepButton);
        
        final ToggleButton autoResumeButton = new ToggleButton(
            stringTable[112],
            stringTable[90],
            stringTable[58],
            IconFactory.getIcon(IconType.AUTO_RESUME),
            IconFactory.getIcon(IconType.AUTO_RESUME_OFF),
            stringTable[112],
            false);
            
        buttons.add(
            autoResumeButton);
            
        buttons.add(
            ToolBar.createSeparator());
            
        final ToggleButton stepSizeButton = new ToggleButton(
            stringTable[87],
            stringTable[82],
            stringTable[68],
            IconFactory.getIcon(IconType.STEP_SIZE),
            IconFactory.getIcon(IconType.STEP_SIZE_OFF),
            stringTable[87],
            stepSizeEnabled);
            
        buttons.add(
            stepSizeButton);
        
        final ToggleButton spoolButton = new ToggleButton(
            stringTable[97],
            stringTable[70],
            stringTable[77],
            IconFactory.getIcon(IconType.SPOOL),
            IconFactory.getIcon(IconType.SPOOL_OFF),
            stringTable[97],
            spoolEnabled);
            
        buttons.add(
            spoolButton);
            
        if (!canvas) {
            buttons.add(
                ToolBar.createSeparator());
                
            final ToolbarButton viewMessages = new ToolbarButton(
                stringTable[8],
                stringTable[47],
                IconFactory.getIcon(IconType.INFO),
                FLAG_RUNNING);
                
            buttons.add(
                viewMessages);
        }
        
        for (final JComponent button : buttons) {
            if ((button instanceof AbstractButton) && (button != stepIn)) {
                ((AbstractButton) button).addActionListener(commandListener);
            }
        }
        
        stepIn.addActionListener(event -> handleCommand(
            stringTable[48],
            false,
            (callbacks == null) ? null : callbacks.getCommandLine()));
            
        autoStepButton.setSelected(autoStepEnabled);
        autoResumeButton.setSelected(autoResumeEnabled);
        stepSizeButton.setSelected(stepSizeEnabled);
        spoolButton.setSelected(spoolEnabled);
        
        suspendButton.setModel(
            new SuspendButtonModel(this));
        suspendButton.setActionCommand(
            stringTable[33]);
            
        final StateUpdater updater = () -> {
            for (final JComponent button : buttons) {
                if (button instanceof AbstractButton) {
                    ToolBar.updateEnabledState(
                        button,
                        enableMask);
                }
            }
            
            autoStepButton.setSelected(autoStepEnabled);
            autoResumeButton.setSelected(autoResumeEnabled);
            stepSizeButton.setSelected(stepSizeEnabled);
            spoolButton.setSelected(spoolEnabled);
            
            stepSizeButton.setVisible((debugSession == null) || debugSession.isStepSizeSupported());
        };
        
        updater.update();
        stateUpdaters.add(updater);
        buttonGroupUpdaters.put(buttons, updater);
        
        return buttons;
    }
    
    public ToolBar buildDebugToolbar() {
        final ToolBar toolbar = WindowActions.createWindowToolbar();
        
        toolbar.addButtons(
            new AbstractButton[] {
                new ToolbarButton(
                    stringTable[106],
                    stringTable[62],
                    IconFactory.getIcon(IconType.CANVAS),
                    0),
                null,
                new ToolbarButton(
                    stringTable[84],
                    stringTable[100],
                    IconFactory.getIcon(IconType.NEW_INSTANCE),
                    0),
                new ToolbarButton(
                    stringTable[102],
                    stringTable[3],
                    IconFactory.getIcon(IconType.INVOKE),
                    0)
            },
            commandListener);
            
        return toolbar;
    }
    
    public List<String> getSourcePath() {
        return sourcePath;
    }
    
    public DebugSession getSession() {
        return debugSession;
    }
    
    public List<String> getClassPath() {
        return classPath;
    }
    
    public SessionType getSessionType() {
        return sessionType;
    }
    
    public String getSessionTypeName() {
        return sessionType.getLabel();
    }
    
    public Component getWorkbenchPanel() {
        return workbenchPanel;
    }
    
    public void onDisplayChanged(final DisplayEvent event) {
        if (event.isStepping()) {
            suspendState = FLAG_STEPPING;
        } else {
            suspendState = FLAG_BREAKPOINT;
        }
        
        updateMenuState();
    }
    
    public void onSelectionChanged(final SelectionEvent event) {
        if (event.getKind() != EventKind.SELECTION) {
            return;
        }
        
        final Location location = event.getLocation();
        if (location == null) {
            selectionState = FLAG_PAUSED | FLAG_STOPPED;
        } else if (location instanceof NativeLocation) {
            selectionState = 0;
        } else {
            selectionState = FLAG_PAUSED;
        }
        
        if (event.isLocked()) {
            selectionState |= FLAG_LOCKED;
        }
        
        updateMenuState();
    }
    
    public boolean isDetachable() {
        return false;
    }
    
    /**
     * <p>Shows a dialog with a message.</p>
     */
    @Override
    public void showMessage(final String title, final String message, final Component source, final int type) {
    	Dialogs.showMessage(source, title, message);    
    }

    /**
     * <p>An entry was chosen in an info window or the expression field (dialog null): the command runs with it.</p>
     */
    @Override
    public void entrySelected(final String command, final String entry, final JDialog dialog, final int resultCode) {
        handleCommand((command == null) ? stringTable[9] : command, false, entry);
    }
    
    public void openInfoWindow(final String title, final String message, final Component source) {
        new RecentEntryDialog(
            source,
            title, message,
            this,
            null, null,
            0);
    }
    
    public void openSourceFile(final File file, final Component source) {
        final String word = SourceFileUtils.getPlatformName();
        if (word != null) {
            Dialogs.showWarning(
                source,
                stringTable[54] + word);
            return;
        }
        
        DiagramWindow.openFile(
            debugSession, 
            file,
            false,
            source,
            null,
            null,
            null);
    }
    
    public void openSourceAt(final File file, final Component source, final int lineNumber, final String name, final String type, final int index, final int start, final int end) {
        final String word = SourceFileUtils.getPlatformName();
        if (word != null) {
            Dialogs.showWarning(
                source,
                stringTable[29] + word);
            return;
        }
        
        DiagramWindow.restore(
            debugSession, 
            file,
            source,
            lineNumber,
            name, type,
            index,
            start,
            end);
    }
    
    public void removeMenu(final ActionButton menu) {
        final StateUpdater updater = menuItemUpdaters.remove(menu);
        if (updater != null) {
            stateUpdaters.remove(updater);
        }
        
        final int count = menu.getItemCount();
        for (int i = 0; i < count; i++) {
            maskedComponents.remove(menu.getItem(i));
        }
    }
    
    public void destroyMenu(final ActionButton menu) {
        final StateUpdater updater = menuItemUpdaters.remove(menu);
        if (updater != null) {
            stateUpdaters.remove(updater);
        }
        
        final int count = menu.getItemCount();
        for (int i = 0; i < count; i++) {
            maskedComponents.remove(menu.getItem(i));
        }
        
        menus.remove(menu);
    }
    
    public void registerPanel(final JComponent component) {
        if (component instanceof SliderMenuItem) {
            dockManager.release((SliderMenuItem) component);
        }
    }
    
    public void removeToolbar(final List<JComponent> toolbar) {
        final StateUpdater updater = buttonGroupUpdaters.get(toolbar);
        if (updater != null) {
            stateUpdaters.remove(updater);
        }
    }
    
    public void removeCloseHandler(final CloseHandler handler) {
        if (closeHandlers == null) {
            return;
        }
        
        closeHandlers.remove(handler);
        if (closeHandlers.size() == 0) {
            requestRefresh();
        }
    }
    
    public void handleCommand(final String command, final boolean state, final String commandLine) {
        String commandName = command;
        String argument = null;
        
        if (commandName.equals(stringTable[79])) {
            setAutoStepEnabled(true);
            commandName = stringTable[48];
        } else if (commandName.equals(stringTable[2])) {
            setAutoStepEnabled(false);
            return;
        } else if (commandName.equals(stringTable[92])) {
            setAutoStepEnabled(false);
            
            CommandRunner.getInstance().stop();
            return;
        } else if (commandName.equals(stringTable[16])) {
            setStepSize(state);
            return;
        } else if (commandName.equals(stringTable[85])) {
            setSpool(state);
            return;
        } else if (commandName.equals(stringTable[4])) {
            final FileSelection selection = Workbench.getInstance().getCaretLine();
                
            if (selection == null) {
                return;
            }
                
            debugSession.toggleBreakpoint(
                selection.getFile(),
                selection.getLine());
        } else if (commandName.equals(stringTable[9])) {
            final String expression = expressionField.getText();
            expressionField.rememberCurrent();
            if (debugSession == null) {
                return;
            }
            
            debugSession.showValue(
                expression,
                workbenchPanel);
            return;
        } else if (commandName.equals(stringTable[63])) {
            setAutoStepEnabled(state);
            return;
        } else if (commandName.equals(stringTable[81])) {
            setAutoResume(state);
            return;
        } else if (commandName.equals(stringTable[19]) || commandName.equals(stringTable[39])) {
            openInfoWindow(
                stringTable[39],
                stringTable[45],
                this);
            return;
        } else if (commandName.equals(stringTable[99]) || commandName.equals(stringTable[86])) {
            openInfoWindow(
                stringTable[76],
                stringTable[86],
                this);
            return;
        } else if (commandName.equals(stringTable[72])) {
            openInfoWindow(
                stringTable[32],
                stringTable[28],
                this);
            return;
        } else if (commandName.equals(stringTable[20])) {
            requestTextView(this);
            return;
        } else if (commandName.equals(stringTable[80])) {
            if (!checkPermission(stringTable[30])) {
            	return;
            }

            final DiagramWindow diagram = new DiagramWindow(
                debugSession,
                null, 
                null,
                null, 
                null,
                null, 
                null,
                null, 
                null);
            
            diagram.setRegistered(true);
        } else if (commandName.equals(stringTable[1])) {
            if (!checkPermission(stringTable[101])) {
            	return;
            }

            Workbench.getInstance().showDebugPanel(this);
        }

        if (debugSession == null) {
            return;
        }
        
        // Only step-in commands carry the command line along.
        if (commandName.equals(stringTable[48])) {
            argument = commandLine;
        }
        
        debugSession.execute(
            commandName,
            null,
            this,
            0,
            dockManager.getLevel(),
            0,
            argument);
    }
    
    public void setAutoStepEnabled(final boolean enabled) {
        if (autoStepEnabled == enabled) {
            return;
        }
        
        autoStepEnabled = enabled;
        
        for (final StateUpdater updater : stateUpdaters) {
            updater.update();
        }
        
        autoStepBar.setVisible(
            autoStepEnabled || autoResumeEnabled);
            
        if (debugSession != null) {
            debugSession.setAutoStep(
                autoStepEnabled, 
                autoResumeEnabled,
                dockManager.getLevel());
        }
    }
    
    public void setLocked(final boolean locked) {
        this.locked = locked;
        
        updateMenuState();
    }
    
    public void setSession(final DebugSession session) {
        if (debugSession != null) {
            debugSession.removeStateListener(sessionListener);
            
            debugSession.removeChangeListener(threadListener);
            debugSession.removeUpdateListener(frameListener);
        }
        
        debugSession = session;
        
        sourceView.setSession(debugSession);
        stackTree.setSession(debugSession);
        variableTable.setSession(debugSession);
        callStackView.setSession(debugSession);
        breakpointView.setSession(debugSession);
        
        if (debugSession != null) {
            variableTable.setWatchModel(
                new ListModel2<>(
                    debugSession.getWatches(),
                    null,
                    true, true));
        } else {
            variableTable.setWatchModel(
                new ListModel2<>(
                    null,
                    null,
                    true, true));
                    
            suspendState = FLAG_BREAKPOINT;
            sessionState = FLAG_RUNNING;
            selectionState = FLAG_PAUSED | FLAG_STOPPED;
            updateMenuState();
            
            for (final ActionButton menu : menus) {
                menu.setVisible(false);
            }
            
            fireCloseHandlers();
            
            attachButton.setEnabled(false);
            
            Workbench.debugSessionEnded();
            
        }
        
        if (debugSession != null) {
            debugSession.addStateListener(sessionListener);
            
            debugSession.addChangeListener(threadListener);
            debugSession.addUpdateListener(frameListener);
            
            if (settingsDialog != null) {
                settingsDialog.setSourcePathLocked(true);
            }
            
            debugSession.setStepSize((stepSizeEnabled ? 1 : 0));
            debugSession.setSpool(spoolEnabled);
            
            debugSession.setAutoStep(
                autoStepEnabled,
                autoResumeEnabled,
                dockManager.getLevel());
                
            sessionState = 0;
            suspendState = FLAG_BREAKPOINT;
            selectionState = FLAG_PAUSED | FLAG_STOPPED;
            updateMenuState();
            
            for (final ActionButton menu : menus) {
                menu.setVisible(true);
            }
            
            attachButton.setEnabled(true);
            
            Workbench.getInstance().setDebugSession(debugSession);
            debugSession.start();
        } else {
            setLocked(false);
            if (settingsDialog != null) {
                settingsDialog.setSourcePathLocked(false);
            }
        }
        
        for (final StateUpdater updater : stateUpdaters) {
            updater.update();
        }
    }
    
    /**
     * <p>The workbench started a debug session: the panel shows it.</p>
     */
    @Override
    public void setDebugSession(final DebugSession session) {
        setSession(session);
    }
    
    public void setSessionType(final SessionType sessionType) {
        this.sessionType = sessionType;
        
        if ((settingsDialog != null) && (ViewOptionsDialog.getModeCombo(settingsDialog) != null)) {
            ViewOptionsDialog.getModeCombo(settingsDialog).setSelectedItem(this.sessionType.getLabel());
        }
    }
    
    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        
        if (visible && firstShow) {
            firstShow = false;
            
            outerSplit.setDividerLocation(outerSplit.getMinimumDividerLocation());
            final int min = innerSplit.getMinimumDividerLocation();
            final int max = innerSplit.getMaximumDividerLocation();
            innerSplit.setDividerLocation(min + (max - min) / 4);
        }
    }
    
    public void requestTextView(final JComponent parent) {
        if (debugSession == null) {
            return;
        }
        
        debugSession.requestText(text ->
            SwingUtilities.invokeLater(() ->
                showMessageDialog(text, parent)));
    }
    
    public void requestStop() {
        setAutoStepEnabled(false);
        
        if ((selectionState & FLAG_LOCKED) == 0) {
            return;
        }
        
        CommandRunner.getInstance().stop();
    }
    
    public void notifyHandlersReset() {
        if (closeHandlers == null) {
            return;
        }
        
        for (final CloseHandler closeHandler : closeHandlers) {
            closeHandler.reset();
        }
    }
    
    final boolean isSessionActive() {
        if (debugSession != null) {
            return debugSession.isRunning();
        }
        
        return false;
    }
    
    private ToolBar buildStepBar(final boolean restrict, final StepMenuCallbacks callbacks) {
        final ToolBar toolbar = WindowActions.createWindowToolbar();
        
        for (final JComponent component : buildStepToolbar(
            restrict, callbacks)) {
            toolbar.add(component);
        }
        
        return toolbar;
    }
    
    private boolean checkPermission(final String title) {
        if (SourceFileUtils.isLoaderSupported()) {
            return true;
        }
        
        Dialogs.showWarning(
            this,
            stringTable[105]
            	+ title
            	+ stringTable[24] + SourceFileUtils.getPlatformName());
            
        return false;
    }
    
    private void openFileInWorkbench(final File file, final JComponent parent, final Project session, final File sourceFile) {
        if (file == null) {
            Dialogs.showWarning(
                parent,
                stringTable[69]);
            return;
        }
        
        if (!file.exists()) {
            Dialogs.showWarning(
                parent,
                stringTable[111]);
            return;
        }
        
        final File parentDir = file.getParentFile();
        if (parentDir == null) {
            Dialogs.showWarning(
                parent,
                stringTable[96]
                    + file.getAbsolutePath()
                    + stringTable[53]);
            return;
        }
        
        if (session != null) {
            LaunchSupport.launch(
                session, null, 
                sourceFile,
                parent, null,
                EnumSet.of(
                    CompileOption.DEBUG,
                    CompileOption.CANVAS,
                    CompileOption.CANVAS_OPEN),
                null, 
                BuildSupport.isRunTimeLimited() ? 32 : 0);
                
            return;
        }
        
        String name = file.getName();
        name = SourceSuffixes.stripSuffix(name);
        if (name == null) {
            Dialogs.showWarning(
                parent,
                stringTable[27]
	                + file.getAbsolutePath()
	                + stringTable[98]
	                + SourceSuffixes.getThirdName()
	                + stringTable[94]);
            return;
        }
        
        final int i = name.lastIndexOf('.');
        final String stem = (i >= 0)
            ? name.substring(0, i) 
        	: name;
        
        for (final Project project : Project.loadAll()) {
            if (parentDir.equals(
                project.getDirectory(Project.OUTPUT_DIR))) {
                File f = null;
                for (final File source : project.getFilesOfKind(Project.SOURCE_FILE)) {
                    final String sourceName = SourceFiles.qualifiedName(
                        source,
                        BuildSupport.detectPackage(source.getPath()));
                        
                    if (sourceName.equals(stem)) {
                        f = source;
                        break;
                    }
                }
                
                LaunchSupport.launch(
                    project, null,
                    f,
                    parent, null,
                    EnumSet.of(
                        CompileOption.DEBUG,
                        CompileOption.CANVAS,
                        CompileOption.CANVAS_OPEN),
                    null,
                    BuildSupport.isRunTimeLimited() ? 32 : 0);
                return;
            }
        }
        
        File[] files = parentDir.listFiles();
        
        if (files == null) {
            Dialogs.showWarning(
                parent,
                stringTable[50]
                    + parentDir.getAbsolutePath()
                    + stringTable[42]);
            return;
        }
        
        String targetName = stem + Project.getExtension();
        
        for (final File target : files) {
            if (target.getName().equals(targetName)) {
                if (!Workbench.getInstance().openFile(
                    target, parent,
                    true, true, true, true, false)) {
                    return;
                }
                
                final Project p = Project.open(target);
                if (p == null) {
                	return;
                }
                
                LaunchSupport.launch(
                    p, null,
                    null,
                    parent,
                    null,
                    EnumSet.of(
                        CompileOption.DEBUG, 
                        CompileOption.CANVAS,
                        CompileOption.CANVAS_OPEN),
                    null,
                    BuildSupport.isRunTimeLimited() ? 32 : 0);
                
                return;
            }
        }
        
        targetName = stem + stringTable[107];
        
        for (final File source : files) {
            if (source.getName().equals(targetName)) {
                BuildSupport.open(
                    source.getAbsolutePath(),
                	3,
                    516,
                    parent,
                    0,
                    -1);
                
                return;
            }
        }
        
        for (final File target : files) {
            if (Project.isProjectFile(target)) {
                Project p = Project.open(target);
                if (p == null) {
                    continue;
                }
                
                File f = null;
                for (final File source : p.getFilesOfKind(Project.SOURCE_FILE)) {
                    final String sourceName = SourceFiles.qualifiedName(
                        source,
                        BuildSupport.detectPackage(source.getPath()));
                        
                    if (sourceName.equals(stem)) {
                        f = source;
                        break;
                    }
                }
                
                if (f != null) {
                    LaunchSupport.launch(
                        p,
                        null,
                        f,
                        parent, null,
                        EnumSet.of(
                            CompileOption.DEBUG,
                            CompileOption.CANVAS,
                            CompileOption.CANVAS_OPEN),
                        null,
                        BuildSupport.isRunTimeLimited() ? 32 : 0);
                    
                    return;
                }
            }
        }
        
        Dialogs.showWarning(
            parent,
            stringTable[40]
                + file.getAbsolutePath()
                + stringTable[31]
                + parentDir.getAbsolutePath()
                + stringTable[42]);
    }
    
    private void setAutoResume(final boolean enabled) {
        if (autoResumeEnabled == enabled) {
            return;
        }
        
        autoResumeEnabled = enabled;
        
        for (final StateUpdater updater : stateUpdaters) {
            updater.update();
        }
        
        autoStepBar.setVisible(autoStepEnabled || autoResumeEnabled);
        
        if (debugSession != null) {
            debugSession.setAutoStep(
                autoStepEnabled, 
                autoResumeEnabled, 
                dockManager.getLevel());
        }
    }
    
    String parseClassPath(final String text, final boolean source) {
        final StringTokenizer st = new StringTokenizer(text, stringTable[65]);
        
        final List<String> list = new ArrayList<>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        
        if (source) {
            sourcePath = list;
        } else {
            classPath = list;
        }
        
        return joinWithSpaces(list);
    }
    
    private void setStepSize(final boolean enabled) {
        if (stepSizeEnabled == enabled) {
            return;
        }
        
        stepSizeEnabled = enabled;
        
        for (final StateUpdater updater : stateUpdaters) {
            updater.update();
        }
        
        if (debugSession != null) {
            debugSession.setStepSize(stepSizeEnabled ? 1 : 0);
        }
    }
    
    private void setSpool(final boolean enabled) {
        if (spoolEnabled == enabled) {
            return;
        }
        
        spoolEnabled = enabled;
        
        for (final StateUpdater updater : stateUpdaters) {
            updater.update();
        }

        if (debugSession != null) {
            debugSession.setSpool(spoolEnabled);
        }
    }
    
    private void updateMenuState() {
        enableMask = sessionState | selectionState | suspendState;
        
        if (locked) {
            enableMask |= FLAG_SUSPENDED;
        }
        
        if ((sessionState & FLAG_RUNNING) == 0
            && (selectionState & FLAG_STOPPED) != 0) {
            enableMask |= FLAG_ATTACHED;
        }
        
        for (final StateUpdater updater : stateUpdaters) {
            updater.update();
        }
        
        for (final Map.Entry<JComponent, Integer> entry : maskedComponents.entrySet()) {
            entry.getKey().setEnabled(
                (enableMask & (entry.getValue()).intValue()) == 0);
        }
    }
    
    private void showMessageDialog(final String message, final JComponent parent) {
        if (messageDialog == null) {
            messageDialog = new SolsaVoDialog(Workbench.getInstance());
                
            messageDialog.setTitle(stringTable[26]);
                
            final FormPanel ui = new FormPanel();
            messageDialog.getContentPane().add(ui);
                
            messageArea = new LabeledTextArea(stringTable[93]);
            messageArea.setEditable(false);
            ui.add(
                new JScrollPane(messageArea),
                543);
                    
            ui.addButtonRow(
                stringTable[38],
                stringTable[17],
                515,
                event -> messageDialog.setVisible(false));
                
            ui.finishLayout();
        }
            
        messageArea.setText(message);
            
        messageDialog.pack();
        messageDialog.setLocationRelativeTo(parent);
        messageDialog.setVisible(true);
    }
    
    private void unpauseCommandRunner() {
        CommandRunner.getInstance().setPaused(false);
    }
    
    private static final String[] stringTable;
    
    static {
        final String[] tmp = new String[116];
        int i = 0;
        
        String s = "";
        int len = s.length();
        char c = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int n = 8;
            pos++;
            String part = s.substring(pos, pos + c);
            int phase = -1;
            while (true) {
                final String decoded = decodeString(n, prepareChars(part));
                switch (phase) {
                    case 0 :
                        tmp[i++] = decoded;
                        if ((pos += c) < len) {
                            c = s.charAt(pos);
                            break;
                        }
                        
                        stringTable = tmp;
                        
                        final StringBuilder sb = new StringBuilder();
                        for (final String filter : ClassFilters.getFilters()) {
                            if (sb.length() > 0) {
                                sb.append(' ');
                            }
                            
                            sb.append(filter);
                            sb.append('*');
                        }
                        
                        classFilterText = sb.toString();
                        break outer;
                    default :
                        tmp[i++] = decoded;
                        if ((pos += c) < len) {
                            c = s.charAt(pos);
                            continue outer;
                        }
                        
                        s = "";
                        len = s.length();
                        c = '\u0007';
                        pos = -1;
                        break;
                }
                
                n = 87;
                pos++;
                part = s.substring(pos, pos + c);
                phase = 0;
            }
        }
    }
    
    private static String decodeString(final int n, final char[] chars) {        
        final int len = chars.length;
        char[] decrypted = chars;
        int xor = n;
        int i = 0;
        while (len > i) {
        	decrypted = chars;
            xor = n;
            
            // XOR with the key and a mask depending on the position
        	chars[i] ^= (xor ^ (i % 7 == 0
                ? 0x42
                : i % 7 == 1
                    ? 0x6d
                    : i % 7 == 2
	                    ? 0x7b
	                    : i % 7 == 3
	                        ? 0xC
	                        : i % 7 == 4
	                            ? 79
	                            : i % 7 == 5
	                                ? 116
	                                : 14));
            
        	i++;
        }

        return new String(decrypted).intern();
    }
    
    private static char[] prepareChars(final String s) {
    	final char[] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 14;
        }
        
        return chars;
    }
}
