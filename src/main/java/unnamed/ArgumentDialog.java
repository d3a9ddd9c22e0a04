/*
 * Builds and runs a Swing dialog that lists method or constructor entries, lets the user filter
 * and sort them, collects type-argument and parameter text, and invokes the chosen entry through
 * an ArgumentSource. The constructor stores its inputs, then build creates the controls and fills
 * the list before the dialog is packed and shown. Control changes reach refreshList, which
 * recomputes the visible entries from items; a list selection calls showDetails, which rebuilds
 * the input fields and their histories. runSelected gathers the field text and either starts a
 * debug launch or calls invoke, whose outcome returns through errorHandler into finish. The static
 * fields (text table, comparators, last sort index and pin flag) are shared by every dialog
 * instance.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class ArgumentDialog
{
	/**
	 * Text table filled by the static initializer and read by position for labels, titles and
	 * action commands, so moving an entry changes which command each index matches.
	 */
	private static final String[] strings;
	/**
	 * Each comparator built in the static initializer falls back to MethodEntry.compareTo on a
	 * tie, so entries equal on the primary key still get a fixed order.
	 */
	private static Comparator<MethodEntry> nameComparator;
	private static Comparator<MethodEntry> signatureComparator;
	private static Comparator<MethodEntry> sourceComparator;
	private static Comparator<MethodEntry> declaredOrderComparator;
	/**
	 * Index of the sort order last picked in any dialog; while it is -1, build selects defaultSort
	 * instead.
	 */
	private static int defaultSortIndex;
	private static SortOrder2 defaultSort;
	private static SortOrder2[] sortOptions;
	/**
	 * Set by actionHandler from the button whose action command is strings[21]; showDetails copies
	 * it into breakpointBox.
	 */
	private static boolean pinned;
	
	JDialog dialog;
	/**
	 * True only while showDetails resizes and revalidates the dialog at its end.
	 */
	boolean refreshing;
	
	private DialogKind kind;
	/**
	 * The full entry list; build sorts it in place once, and refreshList filters it on every pass
	 * without changing it.
	 */
	private List<? extends MethodEntry> items;
	
	/**
	 * One editor per parameter of the selected entry, rebuilt by showDetails and null when nothing
	 * is selected; runSelected does nothing while it is null.
	 */
	private PasteTextComboBox[] parameterFields;
	/**
	 * Null whenever the selected entry has no type parameters.
	 */
	private TextComboBox[] typeArgumentFields;
	
	private DefaultListModel<MethodEntry> listModel;
	JComboBox<Choice> accessLevelBox;
	
	private JCheckBox showStaticBox;
	private JList<MethodEntry> itemList;
	private FormPanel detailsPanel;
	private JButton okButton;
	private JButton openSourceButton;
	private JCheckBox filterBox;
	private JCheckBox hideInheritedBox;
	private JComboBox<ScopeItem> scopeBox;
	private JCheckBox breakpointBox;
	private ToggleButton pinToggle;
	private JCheckBox defaultsBox;
	private JTextField nameField;
	private JComboBox<SortOrder2> sortBox;
	private JComboBox<Choice> typeFilterBox;
	private JCheckBox optionalBox;
	/**
	 * True from the invoke call until finish runs, which keeps the OK button disabled.
	 */
	private boolean running;
	private String title;
	private ArgumentSource argumentSource;
	private Object target;
	private String ownerName;
	/**
	 * Computed by sourceUrl for the selected entry; null disables the open-source button and makes
	 * that action do nothing.
	 */
	private String sourceLocation;
	static ErrorCallback errorReporter;
	
	/**
	 * Handed to ArgumentSource.invoke so the outcome of a run comes back into finish.
	 */
	private ErrorCallback errorHandler = message -> finish(message);
	
	/**
	 * Shared listener for checkboxes, the scope box and the button row. The pin command is tested
	 * first, then the event source type, so an event from any JCheckBox or JComboBox never reaches
	 * the command checks that follow.
	 */
	private ActionListener actionHandler = event -> {
		String actionCommand = event.getActionCommand();
		if (actionCommand.equals(ArgumentDialog.strings[21])) {
			ArgumentDialog.pinned = ((AbstractButton)event.getSource()).isSelected();
		} else if (event.getSource() instanceof JCheckBox) {
			refreshList();
		} else if (event.getSource() instanceof JComboBox) {
			// The only combo box registered with this handler is scopeBox, so this branch always
			// means a scope change.
			updateScopeControls();
			refreshList();
		} else if (actionCommand.equals(ArgumentDialog.strings[10]) || actionCommand.equals(ArgumentDialog.strings[38])) {
			runSelected();
		} else if (actionCommand.equals(ArgumentDialog.strings[16])) {
			dialog.dispose();
		} else if (actionCommand.equals(ArgumentDialog.strings[6]) && sourceLocation != null) {
			Announcer.open(sourceLocation, dialog);
		}
	};
	
	/**
	 * The title parameter is kept as ownerName and only feeds name suggestions; dialogTitle is
	 * kept as title and appears in the window title, the header field and the invoke call. build
	 * must finish before pack so the packed size includes every control.
	 */
	public ArgumentDialog(Component component, List<? extends MethodEntry> methodList, DialogKind kind, ArgumentSource source, 
			Object target, String title, String dialogTitle, Choice[] sourceLocations, int selectedSourceLocation, 
			Choice[] functionTypes, int selectedFunctionType, DebugPanel debugPanel)
	{
		this.kind = kind;
		this.items = methodList;
		this.argumentSource = source;
		this.target = target;
		this.ownerName = title;
		this.title = dialogTitle;
		
		dialog = SolsaVoDialog.createDialog(component, false);
		build(sourceLocations, selectedSourceLocation, functionTypes, selectedFunctionType, debugPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(component);
		dialog.setVisible(true);
	}

	
	/**
	 * Returns null when the entry has no source file or an empty declaring class name. A class
	 * whose name starts with either of two prefixes is resolved under the workbench source
	 * directory by joining the directory, the class name with dots turned into slashes, a
	 * separator and the part found by Announcer.locate. For example, a.b.C yields directory +
	 * "a/b/C" + strings[45] + located part. Any other class is looked up with Workbench.findSource
	 * in the open project, or in the default project when none is open.
	 */
	private static String sourceUrl(MethodEntry methodEntry)
	{
		String fileLocation = methodEntry.getSourceFile();
		if (fileLocation == null)
			return null;
		
		String className = methodEntry.getDeclaringClassName();
		if (className.equals(""))
			return null;
		
		if (className.startsWith(strings[31]) || className.startsWith(strings[32]))
		{
			String directory = Workbench.getInstance().getSourceDirectory();
			String url = Announcer.locate(fileLocation, directory);
			return directory + "" + className.replace('.', '/') + strings[45] + url;
		}
	
		Project workbenchProject = Workbench.getInstance().getProject();
		if (workbenchProject == null)
			workbenchProject = CommandRunner.defaultProject();
		
		return Workbench.findSource(workbenchProject, true, className, fileLocation);
	}
	
	private void refreshList()
	{
		// Adding the first item to a combo box fires its listener while build is still running and
		// before itemList exists; this guard turns those early calls into no-ops.
		if (itemList == null)
			return;
		
		String filter = null;
		boolean declaredInMode = false;
		ScopeMode mode = ScopeMode.SHOW_DEFAULT;
				
		if (scopeBox != null)
		{
			ScopeItem scopeItem = ComboUtil.getSelectedItem(scopeBox);
			if (scopeItem != null)
			{
				mode = ScopeItem.modeOf(scopeItem);
				if (mode == ScopeMode.SHOW_DECLARED_IN)
					declaredInMode = ScopeItem.includesInherited(scopeItem);
				
				filter = ScopeItem.classNameOf(scopeItem);
			}
		}
		
		Choice accessLevelChoice = ComboUtil.getSelectedItem(accessLevelBox);
		
		// The selected Choice value is the priority that every isVisible test below checks
		// against.
		int targetPriority = accessLevelChoice.getValue();
		listModel.removeAllElements();
		
		Set<MethodEntry> selectedMethods = new HashSet<MethodEntry>();
		
		// Both maps exist only in SHOW_DEFAULT mode; in every other mode they stay null, so the
		// de-duplication and the replacement pass are skipped.
		Map<String,MethodEntry> methodMap = null;
		if (mode == ScopeMode.SHOW_DEFAULT)
			methodMap = new HashMap<String,MethodEntry>();
		
		Map<String, MethodEntry> declaredMethods = null;
		
		if (mode == ScopeMode.SHOW_DEFAULT)
		{
			declaredMethods = new HashMap<String, MethodEntry>();
		}
		
		// False in constructor dialogs, which have no hide box, and in SHOW_ALL mode.
		boolean defaultInMode = (mode != ScopeMode.SHOW_ALL) && (hideInheritedBox!=null) && (! hideInheritedBox.isSelected());
		
		for (MethodEntry methodEntry : this.items)
		{

			// The filter box starts selected, so entries rejected by isFilteredOut are dropped
			// only after the user clears it; SHOW_ALL skips this test and the static test.
			if ((mode != ScopeMode.SHOW_ALL) && 
				(filterBox!=null) && 
				(! filterBox.isSelected()) &&
				isFilteredOut(methodEntry))
				continue;
			
			// Static entries are dropped unless showStaticBox exists and is selected; method
			// dialogs never create that box, so in them static entries appear only in SHOW_ALL
			// mode.
			if ((mode != ScopeMode.SHOW_ALL) && 
				( ! ((showStaticBox!=null) && showStaticBox.isSelected())) && 
				(methodEntry.isStatic()))
				continue;
			
			// Entries declared in the class named by strings[50] are recorded by signature for the
			// replacement pass, and are dropped here while the hide box is unselected, unless a
			// declared-in scope that includes inherited entries is active.
			if (methodEntry.getDeclaringClassName().equals(strings[50]))
			{
				if (methodMap != null)
					methodMap.put(methodEntry.getSignature(), methodEntry);
				
				if ((mode != ScopeMode.SHOW_ALL) && 
					( ! declaredInMode) && 
					(hideInheritedBox!=null) && 
					(! hideInheritedBox.isSelected()))
					continue;
			}
			
			if ((mode == ScopeMode.SHOW_VISIBLE) && (! methodEntry.isVisible(targetPriority)))
				continue;
			
			if ((mode == ScopeMode.SHOW_DECLARED_IN) && (filter != null) && (!methodEntry.getDeclaringClassName().equals(filter)))
				continue;
			
			// Keeps one entry per signature. A later entry replaces the earlier one only when it
			// is visible at targetPriority and the earlier one is not. For example, if f(int)
			// arrives invisible and then visible, the second wins; if the first is already
			// visible, the second is skipped.
			if (mode == ScopeMode.SHOW_DEFAULT)
			{
				String signature = methodEntry.getSignature();
				MethodEntry otherMethod = declaredMethods.get(signature);
				
				if ( (otherMethod != null) && 
					 ( ( ! methodEntry.isVisible(targetPriority)) || (otherMethod.isVisible(targetPriority))) )
					continue;
				
				if (otherMethod != null)
					selectedMethods.remove(otherMethod);
				
				declaredMethods.put(signature, methodEntry);
			}

			selectedMethods.add(methodEntry);
		}
		
		
		// For each kept entry that is not visible, swap in the recorded entry with the same
		// signature if that one is visible. The loop walks a copy so that removing and adding does
		// not disturb the iteration.
		if ((mode != ScopeMode.SHOW_ALL) && defaultInMode && (! declaredInMode) && (methodMap != null))
		{
			Set<MethodEntry> selected = new HashSet<MethodEntry>(selectedMethods);
			
			for (MethodEntry methodEntry : selected)
				if (! methodEntry.isVisible(targetPriority))
				{
					MethodEntry otherMethod = methodMap.get(methodEntry.getSignature());
					if ((otherMethod != null) && otherMethod.isVisible(targetPriority))
					{
						selectedMethods.remove(methodEntry);
						selectedMethods.add(otherMethod);
					}
				}
		}
		
		// The set has no useful order, so the list is always sorted: by the chosen SortOrder2
		// comparator, or by declared order when there is no sort box or its comparator is null.
		List<MethodEntry> list = new ArrayList<MethodEntry>(selectedMethods);
		boolean useDeclaredOrder = true;
		
		if (sortBox != null)
		{
			SortOrder2 sortOrder = ComboUtil.getSelectedItem(sortBox);
			Comparator<MethodEntry> comparator = SortOrder2.comparatorOf(sortOrder);
			if (comparator != null)
			{
				useDeclaredOrder = false;
				list.sort(comparator);
			}
		}
		
		if (useDeclaredOrder)
			list.sort(declaredOrderComparator);
		
		// The model is sized to the list length, then each slot is filled in place.
		listModel.setSize(list.size());
		
		for (int index=0 ; index < list.size() ; ++index)
		{
			MethodEntry methodEntry = list.get(index);
			listModel.set(index, methodEntry);
		}
		
		// Clearing the model also cleared the list selection, so the details area is reset to
		// match.
		showDetails(null);
	}
	
	/**
	 * Reloads history into the fields that already exist, so it relies on showDetails having built
	 * them for this same entry.
	 */
	final void activateSelected() 
	{
		MethodEntry methodEntry = itemList.getSelectedValue();
		if (methodEntry != null)
			refreshArgumentValues(methodEntry);
	}
	
	/**
	 * The order of steps matters: the controls are created first, scopeBox is filled after the
	 * list exists, and only then do updateScopeControls and refreshList set the initial state.
	 */
	private void build(Choice[] sourceLocations, int selectedSourceLocation, Choice[] functionTypes, int selectedFunctionType, DebugPanel debugPanel)
	{
		// The same close listener object is registered with the debug panel and passed to the
		// window adapter.
		WindowCloseListener3 windowCloseListener = new WindowCloseListener3(this);
		debugPanel.addCloseHandler(windowCloseListener);
		
		dialog.addWindowListener(new WindowAdapterImpl(this, debugPanel, windowCloseListener));
		
		// Sorts items in place by natural order. The declared-in loop further down keeps the first
		// entry it sees for each class, so this order decides which entry stands for each class.
		Collections.sort(this.items);
		
		boolean hasStatic = false;
		
		// In constructor dialogs, hasStatic decides whether a scope row with the static checkbox
		// is added.
		for (MethodEntry methodEntry : this.items)
		{
			if (methodEntry.isStatic())
			{
				hasStatic = true;
				break;
			}
		}
		
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		if (kind == DialogKind.CONSTRUCTOR) {
			dialog.setTitle(strings[17] + title);
		} else {
			dialog.setTitle(strings[11] + title);
		}
		
		Container container = dialog.getContentPane();
		FormPanel panel = new FormPanel();
		FormPanel headerPanel = new FormPanel();
		
		// The toggle's state is read in finish to decide whether a successful run keeps the dialog
		// open.
		pinToggle = new ToggleButton(strings[0], strings[39], 
				IconFactory.getIcon(IconType.PIN), 
				IconFactory.getIcon(IconType.PIN_OFF), 
				strings[51], 
				false);
		
		pinToggle.setMargin(new Insets(0,0,0,0));
		headerPanel.add(pinToggle, 33280);
		
		JTextField readOnlyField = new LabeledField(strings[28]);
		readOnlyField.setEditable(false);
		readOnlyField.setText(title);
		headerPanel.add(readOnlyField, 523);
		
		panel.add(headerPanel, 1411);
		headerPanel.finishLayout();

		accessLevelBox = new AdaptiveComboBox<Choice>(strings[12]);
		accessLevelBox.setMaximumRowCount(15);
		accessLevelBox.setEditable(false);
		accessLevelBox.addActionListener(
			event -> {
				// Only action events carrying the command strings[47] trigger a refresh; other
				// commands from this box are ignored.
				if (!event.getActionCommand().equals(strings[47]))
					return;

				refreshList();
			});

		for (Choice choice : functionTypes)
			accessLevelBox.addItem(choice);
		accessLevelBox.setSelectedIndex(selectedFunctionType);
		
		// Constructor dialogs still create accessLevelBox, because refreshList reads its priority,
		// but never place it in the panel.
		if (kind != DialogKind.CONSTRUCTOR)
		{
			FormPanel rowPanel = new FormPanel();
			rowPanel.add(new LabelPanel(strings[58]), 33024);
			rowPanel.add(accessLevelBox,11);
			panel.add(rowPanel, 1411);
		}
		
		// These checkboxes exist only in method dialogs; runSelected reads defaultsBox only when
		// kind is not CONSTRUCTOR.
		if (kind != DialogKind.CONSTRUCTOR)
		{
			defaultsBox = new JCheckBox(strings[48]);
			defaultsBox.setSelected(false);
			breakpointBox = new JCheckBox(strings[13]);
			breakpointBox.addActionListener(actionHandler);
			optionalBox = new JCheckBox(strings[33]);
		}
		
		if (kind != DialogKind.CONSTRUCTOR)
		{
			FormPanel rowPanel = new FormPanel();
			rowPanel.addLabel(strings[2], 0);
			
			typeFilterBox = new AdaptiveComboBox<Choice>(strings[57]);
			typeFilterBox.setMaximumRowCount(15);
			
			for (Choice choice : sourceLocations)
				typeFilterBox.addItem(choice);
			
			typeFilterBox.setSelectedIndex(selectedSourceLocation);
			typeFilterBox.addItemListener(
				event -> {
					// A selection change also fires DESELECTED for the old item, so reacting only
					// to SELECTED refreshes once per change.
					if (event.getStateChange() != ItemEvent.SELECTED)
						return;
					
					refreshList();
				});
			
			rowPanel.add(typeFilterBox, 154);
			rowPanel.finishLayout();
			panel.add(rowPanel, 1411);
		}
		
		// scopePanel is non-null exactly when one of the branches below adds a control to it.
		boolean showScopePanel = (kind != DialogKind.CONSTRUCTOR) || (hasStatic);
		
		FormPanel scopePanel = null;
		if (showScopePanel)
		{
			scopePanel = new FormPanel();
			scopePanel.addLabel(strings[15], 0);
		}
		
		if (kind != DialogKind.CONSTRUCTOR)
		{
			scopeBox = new UndoableComboBox<ScopeItem>(strings[26]);
			scopeBox.setMaximumRowCount(15);
		
			scopePanel.add(scopeBox,11);
		}
		else if (hasStatic)
		{
			showStaticBox = new JCheckBox(strings[23]);
			showStaticBox.addActionListener(actionHandler);
			
			scopePanel.add(showStaticBox,32777);
		}
		
		if (showScopePanel)
		{
			scopePanel.finishLayout();
			panel.add(scopePanel, 1411);
		}
		
		if (kind != DialogKind.CONSTRUCTOR)
		{
			FormPanel rowPanel = new FormPanel();
			
			hideInheritedBox = new JCheckBox(strings[46]);
			hideInheritedBox.addActionListener(actionHandler);
			rowPanel.add(hideInheritedBox, 256);
			
			filterBox = new JCheckBox(strings[49]);
			// Starting selected means no entry is filtered until the user clears the box.
			filterBox.setSelected(true);
			filterBox.addActionListener(actionHandler);
			rowPanel.add(filterBox, 0);
			
			rowPanel.addLabel(strings[35], 0);
			
			sortBox = new UndoableComboBox<SortOrder2>(strings[55]);
			for (SortOrder2 sortOrder : sortOptions)
				sortBox.addItem(sortOrder);
			
			// Reuses the sort index chosen in an earlier dialog, or falls back to declared order.
			if (defaultSortIndex >= 0)
				sortBox.setSelectedIndex(defaultSortIndex);
			else
				sortBox.setSelectedItem(defaultSort);
			
			sortBox.addItemListener(
				event -> {
					if (event.getStateChange() != ItemEvent.SELECTED)
						return;
					
					// Stored in the static field so later dialogs open with the same sort.
					defaultSortIndex = sortBox.getSelectedIndex();
					refreshList();
				});
	
			rowPanel.add(sortBox, 154);
			rowPanel.finishLayout();
			panel.add(rowPanel, 1411);
		}
		
		// Only constructor dialogs get a name field, prefilled by suggestName with no previous
		// name.
		if (kind == DialogKind.CONSTRUCTOR)
		{
			String label = strings[40];
			String labelNoAccel = label + strings[1];
			panel.addLabel(labelNoAccel, 1027);
			nameField = new LabeledField(label);
			nameField.setText(argumentSource.suggestName(this.ownerName, null));
			panel.add(nameField, 3);
		}
		
		this.listModel = new DefaultListModel<MethodEntry>();
		this.itemList = new TruncatedTipList<MethodEntry>(this.listModel, strings[3]);

		this.itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.itemList.addListSelectionListener(
			event -> {
				// Adjusting events are skipped so the details are rebuilt once per selection
				// change.
				if (event.getValueIsAdjusting()) {
					return;
				}

				MethodEntry methodEntry = this.itemList.getSelectedValue();

				showDetails(methodEntry);
			});

		this.itemList.setCellRenderer(new CellRenderer(this, null));
		panel.add(new ZeroSizeScrollPane(this, this.itemList), 1055);
		
		detailsPanel = new FormPanel();
		
		
		panel.add(detailsPanel, 387);

		container.add(panel);
		
		String buttonLabel = (kind == DialogKind.CONSTRUCTOR)  ?  strings[36]  :  strings[24];
		
		// Both buttons are looked up in the new row because updateButtons needs them for every
		// enable update.
		OffsetPanel buttonPanel = panel.addButtonRow(buttonLabel + strings[7], buttonLabel, 515, actionHandler);
		openSourceButton = buttonPanel.findButton(strings[20]);
		okButton = buttonPanel.findButton(buttonLabel);
		
		if (kind != DialogKind.CONSTRUCTOR)
		{
			// Builds one declared-in scope entry per distinct declaring class, ordered by
			// declaredOrderComparator, after three fixed modes. SHOW_DEFAULT is added first, so it
			// becomes the initial selection.
			Set<String> declaredInSet = new HashSet<String>();
			List<MethodEntry> methodsList = new ArrayList<MethodEntry>();
			
			for (MethodEntry methodEntry : items)
			{
				String className = methodEntry.getDeclaringClassName();
				if ( ! declaredInSet.contains(className))
				{
					declaredInSet.add(className);
					methodsList.add(methodEntry);
				}
			}
			
			methodsList.sort(declaredOrderComparator);
			
			scopeBox.addItem(new ScopeItem(null, ScopeMode.SHOW_DEFAULT));
			scopeBox.addItem(new ScopeItem(null, ScopeMode.SHOW_ALL));
			scopeBox.addItem(new ScopeItem(null, ScopeMode.SHOW_VISIBLE));
			
			for (MethodEntry methodEntry : methodsList)
			{
				String className = methodEntry.getDeclaringClassName();
				scopeBox.addItem(new ScopeItem(className, ScopeMode.SHOW_DECLARED_IN));
			}
			
			// The listener is attached after filling, so adding the scope items triggers no
			// refresh.
			scopeBox.addActionListener(actionHandler);
		}
		
		updateScopeControls();
		
		refreshList();
		// A constructor dialog with a single entry preselects it, and the selection listener then
		// builds its fields.
		if (kind == DialogKind.CONSTRUCTOR && listModel.getSize() == 1) {
			this.itemList.setSelectedIndex(0);
		}
	}

	/**
	 * Does nothing without a selection or fields. Type arguments become null when every field is
	 * empty, while empty parameter text is kept as an empty string.
	 */
	private void runSelected()
	{
		MethodEntry methodEntry = itemList.getSelectedValue();
		if ((methodEntry == null) || (parameterFields == null))
			return;
		
		String objectName = null;
		if (nameField != null)
			objectName = nameField.getText();
		
		String[] typeArguments = null;
		if (typeArgumentFields != null)
		{
			typeArguments = new String[typeArgumentFields.length];
			
			boolean isEmpty = true;
			
			for (int i=0 ; i < typeArgumentFields.length ; ++i)
			{
				String s = typeArgumentFields[i].getEditorText();
				if (s == null)
					s = "";
				
				if (!s.equals(""))
					isEmpty = false;
				
				typeArguments[i] = s;
			}
			
			if (isEmpty)
				typeArguments = null;
		}
		
		String[] parameters = new String[parameterFields.length];
		for (int i=0 ; i < parameterFields.length ; ++i)
		{
			String s = parameterFields[i].getEditorText();
			if (s == null)
				s = "";
			
			parameters[i] = s;
		}
		
		boolean optional = false;
		if (optionalBox != null && optionalBox.isSelected())
			optional = true;
		
		boolean isDefault = false;
		if (kind != DialogKind.CONSTRUCTOR)
			isDefault = defaultsBox.isSelected();
		
		// When the entry is launchable, debugging is supported, the breakpoint box is unselected
		// and a session and mode are active, the user is asked first. Option 2 or no answer
		// cancels. Option 0 saves state, stops the runner and either warns, if it is still
		// running, or launches a debug run and restores state. Option 1 falls through to a normal
		// invoke.
		if ((methodEntry.isLaunchable()) && 
			(argumentSource.supportsDebug()) && 
			(! breakpointBox.isSelected()) && 
			(Workbench.getInstance().getSession()!=null) &&
			(Workbench.getInstance().getMode() != AppMode.NONE))
		{
			boolean isWorkbench = Workbench.getInstance().getMode() == AppMode.WORKBENCH;
			
			JDialog parent = dialog;
			String message = strings[14] + (isWorkbench ? strings[19] : strings[5]) + strings[44];
			String title = isWorkbench ? strings[30] : strings[8];
			
			String option1 = (isWorkbench? strings[53] : strings[42]) + strings[22];
			String option2 = isWorkbench ? strings[41] : strings[29];
			
			int choice = Dialogs.showQuestion(parent, message, title, option1, option2).getOption();
			if (choice == 2 || choice == Dialogs.NO_SELECTION)
				return;
			
			if (choice == 0)
			{
				SessionConfig config = BuildSupport.saveState();
				CommandRunner.getInstance().stop();
				
				if (CommandRunner.getInstance().isRunning())
				{
					String message2 = strings[27] + (isWorkbench? strings[4] : strings[37]);
					Dialogs.showWarning(dialog, message2);
					return;
				}
				
				DebugLaunch debugLaunch = new DebugLaunch(methodEntry.getDeclaringClassName(), parameters, isDefault, dialog);
				Workbench.getInstance().launch(debugLaunch);
				BuildSupport.restoreState(dialog, config, false);
				return;
			}
		}
		
		// running is set before invoke so OK stays disabled until finish reports back.
		running = true;
		updateButtons();
		argumentSource.invoke(methodEntry, typeArguments, parameters, target, optional, isDefault, objectName, this.title, errorHandler, dialog);
	}
	
	/**
	 * A null message means success: a pinned dialog stays open and, in constructor dialogs,
	 * suggests the next name from the one just used, while an unpinned dialog is disposed. Any
	 * other message is shown as a warning and the dialog stays open.
	 */
	private void finish(String message)
	{
		running = false;
		updateButtons();
		
		if (message == null)
		{
			if (pinToggle.isSelected())
			{
				if (this.nameField != null)
					nameField.setText(argumentSource.suggestName(this.ownerName, nameField.getText()));
			}
			else
				dialog.dispose();
		}
		else
		{
			Dialogs.showWarning(dialog, message);
		}
	}
	
	/**
	 * Constructor dialogs have no type filter, so nothing is filtered out there; otherwise the
	 * entry is tested against the selected Choice value.
	 */
	boolean isFilteredOut(MethodEntry methodEntry)
	{	
		if (typeFilterBox == null)
			return false;
		
		Choice choice = ComboUtil.getSelectedItem(typeFilterBox);
		return ( ! methodEntry.matchesFilter(choice.getValue()) );
	}
	
	/**
	 * When nothing is selected and the panel is already empty, only the buttons are updated.
	 * Otherwise the panel is rebuilt, and the dialog height is changed by the difference between
	 * the panel's new preferred height and its old height. For example, 120 to 180 grows the
	 * dialog by 60, so the list keeps its size.
	 */
	private void showDetails(MethodEntry methodEntry)
	{
		if ((methodEntry == null) && (detailsPanel.getComponentCount() == 0))
		{
			updateButtons();
			return;
		}
		
		int oldHeight = detailsPanel.getHeight();
		detailsPanel.removeAll();
		
		String[] strArray;
		
		if (methodEntry != null)
		{
			strArray = strings;
			
			String label = methodEntry.getKind() + strArray[25] + methodEntry.getDeclaringClassName();
			detailsPanel.addLabel(label, 1027);
			
			int typeArgCount = methodEntry.getTypeParameterCount();
			
			// Once the type-argument heading is added, the flag value 512 is left off the labels
			// that follow.
			boolean selectLabel = false;
			if (typeArgCount > 0)
			{
				detailsPanel.addLabel(strArray[56], 515);
				selectLabel = true;
				typeArgumentFields = new TextComboBox[typeArgCount];
				
				for (int i=0 ; i < typeArgCount ; ++i)
				{
					label = methodEntry.getTypeParameter(i).getName();
					detailsPanel.addLabel(label, 3075);
					
					typeArgumentFields[i] = new TextComboBox(label);
					typeArgumentFields[i].setEditable(true);
					detailsPanel.add(typeArgumentFields[i], 2051);
				}
			}
			else
				typeArgumentFields = null;
			
			if (kind != DialogKind.CONSTRUCTOR)
				detailsPanel.addLabel(strArray[18] + methodEntry.getReturnType(), 3 | (selectLabel ? 0 : 512));

			int paramCount = methodEntry.getParameterCount();
			if (paramCount > 0)
				detailsPanel.addLabel(strArray[52], 3 | (selectLabel ? 0 : 512));
			
			// The array is allocated even for zero parameters, so an entry without parameters can
			// still run; it is null only when nothing is selected.
			parameterFields = new PasteTextComboBox[paramCount];
			
			for (int i=0 ; i < paramCount ; ++i)
			{
				label = methodEntry.getParameter(i).getName();
				detailsPanel.addLabel(label, 3075);
				
				parameterFields[i] = new PasteTextComboBox(false, label);
				parameterFields[i].setEditable(true);
				
				detailsPanel.add(parameterFields[i], 2051);
			}
			
			refreshArgumentValues(methodEntry);
			
			sourceLocation = sourceUrl(methodEntry);
		}
		else
		{
			sourceLocation = null;
			parameterFields = null;
		}
				
		if ((methodEntry != null) && (kind != DialogKind.CONSTRUCTOR))
			detailsPanel.add(this.defaultsBox, 1025);
		
		if (optionalBox != null)
		{
			// Cleared on every rebuild, so the choice never carries over to another entry.
			optionalBox.setSelected(false);
			if ((methodEntry != null) && methodEntry.hasOptionalArguments())
				detailsPanel.add(optionalBox, 1025);
		}
		
		if ((methodEntry != null) && methodEntry.isLaunchable())
			if (Workbench.getInstance().getMode() != AppMode.NONE)
			{
				detailsPanel.add(this.breakpointBox, 1025);
				// Preset from the shared pinned flag.
				this.breakpointBox.setSelected(pinned);
			}
		
		updateButtons();
		refreshing = true;
		
		int newHeight = detailsPanel.getPreferredSize().height;
		
		if (oldHeight != newHeight)
		{
			dialog.setSize(dialog.getWidth(), dialog.getHeight() + newHeight - oldHeight);
			dialog.validate();
		}
		else
			detailsPanel.validate();
		
		refreshing = false;
	}
	
	/**
	 * OK is enabled only while an entry is selected and no run is pending.
	 */
	private void updateButtons()
	{
		MethodEntry methodEntry = itemList.getSelectedValue();
		okButton.setEnabled((! running) && (methodEntry != null));
		openSourceButton.setEnabled(sourceLocation != null);
	}
	
	/**
	 * Only method dialogs have a scope box, and in them hideInheritedBox and filterBox always
	 * exist. SHOW_ALL disables the checkboxes because refreshList ignores them in that mode.
	 */
	private void updateScopeControls()
	{
		if (this.scopeBox == null)
			return;
		
		ScopeItem scopeItem = ComboUtil.getSelectedItem(scopeBox);
		
		if (ScopeItem.modeOf(scopeItem) == ScopeMode.SHOW_ALL)
		{
			this.hideInheritedBox.setEnabled(false);
			this.filterBox.setEnabled(false);
			if (this.showStaticBox != null)
				this.showStaticBox.setEnabled(false);
		}
		else
		{
			if (ScopeItem.includesInherited(scopeItem))
				hideInheritedBox.setEnabled(false);
			else
				hideInheritedBox.setEnabled(true);
				
			filterBox.setEnabled(true);
			
			if (showStaticBox != null)
				showStaticBox.setEnabled(true);
		}
	}
	
	/**
	 * Each field keeps its current editor text, gets its dropdown replaced with the history from
	 * argumentSource, and then gets the text back through setSelectedItem, so typing survives the
	 * reload.
	 */
	private void refreshArgumentValues(MethodEntry methodEntry)
	{
		int paramCount = methodEntry.getParameterCount();
		
		for (int i=0 ; i < paramCount ; ++i)
		{
			List<String> valueList = argumentSource.getArgumentHistory(methodEntry, i);
			String currentValue = parameterFields[i].getEditorText();
			parameterFields[i].removeAllItems();
			
			for (String item : valueList)
				parameterFields[i].addItem(item);
			
			parameterFields[i].setSelectedItem(currentValue);
		}
		
		int typeArgCount = methodEntry.getTypeParameterCount();
		if (typeArgCount > 0)
		{
			String className = methodEntry.getDeclaringClassName();
			
			for (int i=0 ; i < typeArgCount ; ++i)
			{
				List<String> valueList = argumentSource.getTypeArgumentHistory(className, i);
				String currentValue = typeArgumentFields[i].getEditorText();
				typeArgumentFields[i].removeAllItems();
				
				for (String item : valueList)
					typeArgumentFields[i].addItem(item);
				
				typeArgumentFields[i].setSelectedItem(currentValue);
			}
		}
	}
	
	/**
	 * Copies the string to a char array; for a single-character string, that character is also
	 * XORed with 97.
	 */
	private static char[] prepareKey( String str ) {
		char[] charArray = str.toCharArray();
		if (str.length() < 2)
			charArray[0] = (char)(charArray[0] ^ 97);
		return charArray;
	}

	/**
	 * XORs each character in place with key ^ mask, where mask cycles through seven constants by i
	 * % 7. For example, index 8 uses the case-1 mask, since 8 % 7 = 1. The result is interned.
	 */
	private static String decode( int key, char[] charArray )
	{
		int length = charArray.length;
		for (int i=0 ; length > i ; ++i)
		{
			char ch = charArray[i];
			int mask;
			switch (i % 7) {
				case 0: mask =  123;  break;
				case 1: mask =  52;	  break;
				case 2: mask =  53;	  break;
				case 3: mask =  109;  break;
				case 4: mask =  64;	  break;
				case 5: mask =  34;	  break;
				default: mask = 97;
			}
			charArray[i] = (char)(ch ^ (key ^ mask));
		}
		return new String(charArray).intern();
	}
	
	// Decodes the string table, then sets up the comparators and sort options.
	static
	{
		// Reads length-prefixed pieces: after each piece the next character gives the next length.
		// The first source is decoded with key 93; when it runs out, a second source with key 25
		// and an initial length of 21 is read, and its end triggers the setup of the comparators.
		String[] strArray = new String[59];
		int index = 0;
		
		String encoded = "";
		int length = "".length();
		
		char chunkLength = '\u0019';
		int offset = -1;
		
		outer:
		for (;;)
		{
			int key = 93;
			String substring = encoded.substring(++offset, offset + chunkLength);
			
			int state = -1;
			
			for (;;)
			{
				String decoded0 = decode(key, prepareKey(substring));
				
				switch (state)
				{
					case 0 :
						strArray[index++] = decoded0;
						
						if ((offset += chunkLength) < length)
						{
							chunkLength = encoded.charAt(offset);
							break;
						}
						
						strings = strArray;
						
						nameComparator = (item1, item2) ->
						{
							int n = item1.getName().compareToIgnoreCase(item2.getName());
							if (n != 0)
								return n;
			
							n = item1.getDescription().compareToIgnoreCase(item2.getDescription());
							if (n != 0)
								return n;
			
							return item1.compareTo(item2);
						};
						signatureComparator = (item1, item2) ->
						{
							int n = item1.compareSignature(item2);
							if (n != 0)
								return n;
							
							return item1.compareTo(item2);
						};
						sourceComparator 
							= Comparator.comparing(MethodEntry::getKind)
								.thenComparing((dm) -> dm);
						
						declaredOrderComparator = (item1, item2) ->
						{
							int n = item1.compareDeclaration(item2);
							if (n != 0)
								return n;
							
							return item1.compareTo(item2);
						};
						
						defaultSortIndex = -1;
						// Declared order is the fallback sort, and the four options appear in
						// sortBox in this array order.
						defaultSort = new SortOrder2(strings[9], declaredOrderComparator);
						sortOptions = new SortOrder2[]
						{
							defaultSort,
							new SortOrder2(strings[43], signatureComparator),
							new SortOrder2(strings[34], sourceComparator),
							new SortOrder2(strings[54], nameComparator),
						};
						
						// Non-null messages are shown as warnings over the workbench; null is
						// ignored.
						errorReporter = (String tipstr) -> 
						{	
							if (tipstr != null)
							Dialogs.showWarning(Workbench.getInstance(), tipstr);
						};
						
						break outer;
					
					default:
						strArray[index++] = decoded0;
						
						if ((offset += chunkLength) < length)
						{
							chunkLength = encoded.charAt(offset);
							continue outer;
						}
						
						encoded = "";
						length = "".length();
						chunkLength = '\u0015';
						offset = -1;
						break;
				}
				
				key = 25;
				substring = encoded.substring(++offset, offset + chunkLength);
				
				state = 0;
			}
		}
	}
}
