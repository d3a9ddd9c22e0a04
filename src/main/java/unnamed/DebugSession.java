package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.ThreadStartEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.WatchpointEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;
import com.sun.jdi.request.WatchpointRequest;

/**
 * A debug session on a JVM that {@link BuildSupport#debug} started and attached to through JDI.
 * It handles the VM's events on its own thread, keeps the breakpoints, the selected thread and
 * frame and the watch expressions, runs the step, suspend and resume commands, and tells its
 * listeners: {@link StateListener}s of start, suspend, resume and end, {@link ChangeListener}s of
 * the selection, {@link UpdateListener}s after each stop.
 */
public class DebugSession implements DebugSession2 {
	/** The commands of {@link #execute}. */
	public static final String STEP_OVER = "Step Over";
	public static final String STEP_INTO = "Step Into";
	public static final String STEP_OUT = "Step Out";
	public static final String RUN_TO_CURSOR = "Run to Cursor";
	public static final String SUSPEND = "Suspend";
	public static final String RESUME = "Resume";
	public static final String TERMINATE = "Terminate";

	private final VirtualMachine vm;
	private final RunResult run;
	private final ListenerList<StateListener> stateListeners = new ListenerList<>();
	private final ListenerList<ChangeListener> changeListeners = new ListenerList<>();
	private final ListenerList<UpdateListener> updateListeners = new ListenerList<>();
	/** Breakpoint lines per class name; the requests of the loaded classes. */
	private final Map<String, List<Integer>> breakpoints = new LinkedHashMap<>();
	private final Map<String, List<BreakpointRequest>> breakpointRequests = new HashMap<>();
	private final Map<ThreadReference, ThreadNode> threadNodes = new LinkedHashMap<>();
	private final Map<ThreadReference, SuspendType> suspendTypes = new HashMap<>();
	private final Map<ThreadReference, EventSet> lastEvents = new HashMap<>();
	private final Map<Context, Object> contextTargets = new WeakHashMap<>();
	private final Map<String, WatchpointRequest> watchpoints = new HashMap<>();
	private final List<String> watches = new CopyOnWriteArrayList<>();
	private final InputHistory history = new InputHistory();
	private final StringBuffer messages = new StringBuffer();
	private final Object lock = new Object();

	private ThreadReference thread;
	private int frameIndex;
	private boolean suspended;
	private boolean ended;
	private boolean autoStep, autoResume;
	private int delay = 500;
	private int stepSize;
	private boolean spool;
	private String lastStep = STEP_OVER;
	private String cursorClass;
	private int cursorLine;
	private Context selectedContext;
	private Thread eventThread;
	/** Feeds the lines entered for the program to its standard input; made with the first line. */
	private volatile OutputPump stdin;

	/** A session on the virtual machine of a debug run (run may be null for a VM attached otherwise). */
	public DebugSession(VirtualMachine vm, RunResult run) {
		this.vm = vm;
		this.run = run;
	}

	public VirtualMachine getVirtualMachine() {
		return vm;
	}

	/** The run of the debuggee, or null. */
	public RunResult run() {
		return run;
	}

	public void addStateListener(StateListener listener) {
		stateListeners.addListener(listener);
	}

	public void removeStateListener(StateListener listener) {
		stateListeners.removeListener(listener);
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.addListener(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		changeListeners.removeListener(listener);
	}

	public void addUpdateListener(UpdateListener listener) {
		updateListeners.addListener(listener);
	}

	public void removeUpdateListener(UpdateListener listener) {
		updateListeners.removeListener(listener);
	}

	/**
	 * Starts handling the VM's events and lets the VM (started suspended) run. Class loads are
	 * watched so that breakpoints set before a class is loaded take effect.
	 */
	public void start() {
		synchronized (lock) {
			if (eventThread != null) {
				return;
			}
			ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
			prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
			prepare.enable();
			for (String className : breakpoints.keySet()) {
				for (ReferenceType type : classesOf(className)) {
					installBreakpoints(type);
				}
			}
			eventThread = new Thread(this::handleEvents, "debug events");
			eventThread.setDaemon(true);
			eventThread.start();
		}
		fireState(StateListener::onStart);
		vm.resume();
	}

	/** True while the debuggee runs (it has not ended). */
	public boolean isRunning() {
		synchronized (lock) {
			return !ended;
		}
	}

	/** True while the debuggee is stopped at a breakpoint, a step or by the user. */
	public boolean isSuspended() {
		synchronized (lock) {
			return suspended && !ended;
		}
	}

	private void handleEvents() {
		try {
			while (true) {
				EventSet set = vm.eventQueue().remove();
				ThreadReference stopped = null;
				SuspendType why = null;
				boolean end = false;
				for (Event event : set) {
					if (event instanceof ClassPrepareEvent) {
						installBreakpoints(((ClassPrepareEvent) event).referenceType());
					} else if (event instanceof BreakpointEvent) {
						stopped = ((BreakpointEvent) event).thread();
						why = SuspendType.BREAKPOINT;
						log("Breakpoint at " + ((BreakpointEvent) event).location());
					} else if (event instanceof StepEvent && event.request().getProperty("then") != null) {
						// the frames are left: now the step itself
						StepRequest done = (StepRequest) event.request();
						vm.eventRequestManager().deleteEventRequest(done);
						createStep(done.thread(), (Integer) done.getProperty("then"), (Integer) done.getProperty("count")).enable();
					} else if (event instanceof StepEvent) {
						stopped = ((StepEvent) event).thread();
						why = SuspendType.STEP;
						vm.eventRequestManager().deleteEventRequest(event.request());
						log("Step to " + ((StepEvent) event).location());
					} else if (event instanceof WatchpointEvent) {
						stopped = ((WatchpointEvent) event).thread();
						why = SuspendType.WATCHPOINT;
						log("Watchpoint " + ((WatchpointEvent) event).field().name() + " at "
								+ ((WatchpointEvent) event).location());
					} else if (event instanceof ThreadStartEvent || event instanceof ThreadDeathEvent) {
						log(event.toString());
					} else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
						end = true;
					}
				}
				if (end) {
					break;
				}
				if (stopped != null) {
					removeCursorRequest();
					stopAt(stopped, why, set);
				} else {
					set.resume();
				}
			}
		} catch (InterruptedException | VMDisconnectedException e) {
			// the VM is gone
		}
		synchronized (lock) {
			ended = true;
			suspended = false;
		}
		if (stdin != null) {
			stdin.close();
		}
		fireState(StateListener::onExit);
		fireState(StateListener::onDebugDone);
	}

	private void stopAt(ThreadReference stopped, SuspendType why, EventSet set) {
		synchronized (lock) {
			suspended = true;
			thread = stopped;
			frameIndex = 0;
			suspendTypes.clear();
			lastEvents.clear();
			suspendTypes.put(stopped, why);
			lastEvents.put(stopped, set);
		}
		fireState(StateListener::onSuspend);
		fireSelection();
		DisplayEvent display = new DisplayEvent(this, why == SuspendType.STEP);
		for (UpdateListener listener : updateListeners.getListeners()) {
			listener.onUpdate(display);
		}
		boolean again;
		synchronized (lock) {
			again = why == SuspendType.STEP ? autoStep : autoResume;
		}
		if (again) {
			Thread timer = new Thread(() -> {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (lock) {
					if (!suspended || thread != stopped || !(why == SuspendType.STEP ? autoStep : autoResume)) {
						return;
					}
				}
				execute(why == SuspendType.STEP ? lastStep : RESUME, null, null, 0, delay, 0, null);
			}, "debug auto step");
			timer.setDaemon(true);
			timer.start();
		}
	}

	private void log(String line) {
		if (spool) {
			messages.append(line).append('\n');
		}
	}

	private void fireState(java.util.function.BiConsumer<StateListener, DebugEvent> call) {
		DebugEvent event = new DebugEvent();
		for (StateListener listener : stateListeners.getListeners()) {
			call.accept(listener, event);
		}
	}

	private void fireSelection() {
		Location location = getSelectedLocation();
		SelectionEvent event = new SelectionEvent(this, EventKind.SELECTION, location,
				location != null && !JdiUtils.isSuspended(location.getThread()));
		for (ChangeListener listener : changeListeners.getListeners()) {
			listener.onChange(event);
		}
	}

	/**
	 * Runs a debugger command ({@link #STEP_OVER} ... {@link #TERMINATE}) on the thread given as
	 * target (null: the selected thread). Steps go out of frameIndex frames first (0: the selected
	 * frame's method), count repeats a step (0: once); delay becomes the auto-step delay.
	 * host shows what goes wrong (null: nothing is shown).
	 */
	public void execute(String command, Object target, DebugHost host, int frameIndex, int delay, int count,
			String argument) {
		if (delay > 0) {
			setDelay(delay);
		}
		ThreadReference on;
		synchronized (lock) {
			if (ended) {
				return;
			}
			on = target instanceof ThreadReference ? (ThreadReference) target : thread;
		}
		try {
			if (SUSPEND.equals(command)) {
				vm.suspend();
				synchronized (lock) {
					suspended = true;
					if (thread == null && !vm.allThreads().isEmpty()) {
						thread = vm.allThreads().get(0);
					}
				}
				fireState(StateListener::onSuspend);
				fireSelection();
			} else if (RESUME.equals(command)) {
				resume();
			} else if (TERMINATE.equals(command)) {
				terminate();
			} else if (RUN_TO_CURSOR.equals(command)) {
				String className = argument != null && argument.lastIndexOf(':') > 0
						? argument.substring(0, argument.lastIndexOf(':')) : cursorClass;
				int line = argument != null && argument.lastIndexOf(':') > 0
						? Integer.parseInt(argument.substring(argument.lastIndexOf(':') + 1).trim()) : cursorLine;
				if (className == null || !addCursorRequest(className, line)) {
					tell(host, "Run to Cursor", "No code at the cursor line.");
					return;
				}
				resume();
			} else {
				int depth = STEP_INTO.equals(command) ? StepRequest.STEP_INTO
						: STEP_OUT.equals(command) ? StepRequest.STEP_OUT : StepRequest.STEP_OVER;
				if (on == null || !isSuspended()) {
					tell(host, command, "No thread is suspended.");
					return;
				}
				lastStep = command;
				EventRequestManager requests = vm.eventRequestManager();
				requests.deleteEventRequests(new ArrayList<>(requests.stepRequests()));
				StepRequest step = createStep(on, frameIndex > 0 ? StepRequest.STEP_OUT : depth,
						frameIndex > 0 ? frameIndex : Math.max(1, count));
				if (frameIndex > 0) {
					step.putProperty("then", depth);
					step.putProperty("count", Math.max(1, count));
				}
				step.enable();
				resume();
			}
		} catch (VMDisconnectedException e) {
			// the session ends through its event thread
		} catch (NumberFormatException e) {
			tell(host, command, "Not a line number: " + argument);
		}
	}

	/** A step request of the thread in the step size, past the filtered classes, that suspends all threads. */
	private StepRequest createStep(ThreadReference on, int depth, int count) {
		StepRequest step = vm.eventRequestManager().createStepRequest(on,
				stepSize == 1 ? StepRequest.STEP_MIN : StepRequest.STEP_LINE, depth);
		for (String filter : ClassFilters.getFilters()) {
			step.addClassExclusionFilter(filter + "*");
		}
		step.addCountFilter(count);
		step.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		return step;
	}

	private void tell(DebugHost host, String title, String message) {
		if (host != null) {
			SwingUtilities.invokeLater(() -> host.showMessage(title, message, null, JOptionPane.WARNING_MESSAGE));
		}
	}

	private void resume() {
		synchronized (lock) {
			suspended = false;
			thread = null;
			suspendTypes.clear();
			lastEvents.clear();
		}
		fireState(StateListener::onResume);
		fireSelection();
		vm.resume();
	}

	/** Ends the debuggee. */
	public void terminate() {
		prepareExit();
		try {
			vm.exit(1);
		} catch (VMDisconnectedException e) {
			// already gone
		}
		if (run != null) {
			run.process.destroy();
		}
	}

	/** Before the VM is ended: no more automatic steps. */
	public void prepareExit() {
		synchronized (lock) {
			autoStep = false;
			autoResume = false;
		}
	}

	/** Automatic stepping (the last step is repeated) and resuming after breakpoints, delay ms after each stop. */
	public void setAutoStep(boolean autoStep, boolean autoResume, int delay) {
		synchronized (lock) {
			this.autoStep = autoStep;
			this.autoResume = autoResume;
		}
		setDelay(delay);
	}

	/** The delay of automatic steps in ms. */
	public void setDelay(int delay) {
		this.delay = Math.max(0, delay);
	}

	/** 1: steps go by bytecode instruction; 0: by source line. */
	public void setStepSize(int stepSize) {
		this.stepSize = stepSize;
	}

	/** True if the VM can step by instruction as well as by line (it can when it can be changed). */
	public boolean isStepSizeSupported() {
		return vm.canBeModified();
	}

	/** Whether the session's events (stops, threads) are recorded in its message text. */
	public void setSpool(boolean spool) {
		this.spool = spool;
	}

	/** Gives the callback the recorded events and the program's output so far (on another thread). */
	public void requestText(TextCallback callback) {
		Thread reader = new Thread(() -> callback.onText(messages + (run == null ? "" : run.getOutput())),
				"debug text");
		reader.setDaemon(true);
		reader.start();
	}

	/** Sets a breakpoint at the line of the source file, or clears the one there. */
	public void toggleBreakpoint(File file, int line) {
		String pkg = BuildSupport.detectPackage(file.getPath());
		String name = file.getName();
		name = name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
		toggleBreakpoint(pkg.isEmpty() ? name : pkg + "." + name, line);
	}

	/** Sets a breakpoint at the line of the class, or clears the one there. */
	public void toggleBreakpoint(String className, int line) {
		synchronized (lock) {
			List<Integer> lines = breakpoints.computeIfAbsent(className, k -> new ArrayList<>());
			if (lines.remove(Integer.valueOf(line))) {
				for (BreakpointRequest request : breakpointRequests.getOrDefault(className, Collections.emptyList())) {
					if (request.location().lineNumber() == line) {
						vm.eventRequestManager().deleteEventRequest(request);
					}
				}
				if (lines.isEmpty()) {
					breakpoints.remove(className);
				}
			} else {
				lines.add(line);
				for (ReferenceType type : classesOf(className)) {
					addBreakpoint(type, line);
				}
			}
		}
		fireSelection();
	}

	/** The breakpoints as "class:line", in the order they were set. */
	public List<String> getBreakpoints() {
		List<String> list = new ArrayList<>();
		synchronized (lock) {
			for (Map.Entry<String, List<Integer>> entry : breakpoints.entrySet()) {
				for (Integer line : entry.getValue()) {
					list.add(entry.getKey() + ":" + line);
				}
			}
		}
		return list;
	}

	private void installBreakpoints(ReferenceType type) {
		synchronized (lock) {
			for (Integer line : breakpoints.getOrDefault(topLevelName(type), Collections.emptyList())) {
				addBreakpoint(type, line);
			}
		}
	}

	/** The loaded classes of a top-level class: itself and the classes nested in it. */
	private List<ReferenceType> classesOf(String className) {
		List<ReferenceType> types = new ArrayList<>();
		for (ReferenceType type : vm.allClasses()) {
			if (topLevelName(type).equals(className)) {
				types.add(type);
			}
		}
		return types;
	}

	/** The name of the type's top-level class (breakpoints are kept by it). */
	private static String topLevelName(ReferenceType type) {
		String name = type.name();
		int dollar = name.indexOf('$', name.lastIndexOf('.') + 1);
		return dollar > 0 ? name.substring(0, dollar) : name;
	}

	private boolean addBreakpoint(ReferenceType type, int line) {
		try {
			List<com.sun.jdi.Location> locations = type.locationsOfLine(line);
			if (locations.isEmpty()) {
				return false;
			}
			BreakpointRequest request = vm.eventRequestManager().createBreakpointRequest(locations.get(0));
			request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
			request.enable();
			breakpointRequests.computeIfAbsent(topLevelName(type), k -> new ArrayList<>()).add(request);
			return true;
		} catch (AbsentInformationException e) {
			return false;
		}
	}

	/** The line that Run to Cursor runs to (the source view's caret line). */
	public void setCursor(String className, int line) {
		cursorClass = className;
		cursorLine = line;
	}

	private BreakpointRequest cursorRequest;

	private boolean addCursorRequest(String className, int line) {
		for (ReferenceType type : classesOf(className)) {
			try {
				List<com.sun.jdi.Location> locations = type.locationsOfLine(line);
				if (!locations.isEmpty()) {
					removeCursorRequest();
					cursorRequest = vm.eventRequestManager().createBreakpointRequest(locations.get(0));
					cursorRequest.setSuspendPolicy(EventRequest.SUSPEND_ALL);
					cursorRequest.enable();
					return true;
				}
			} catch (AbsentInformationException e) {
				// try the next class of the name
			}
		}
		return false;
	}

	private void removeCursorRequest() {
		if (cursorRequest != null) {
			vm.eventRequestManager().deleteEventRequest(cursorRequest);
			cursorRequest = null;
		}
	}

	/** The debuggee's threads, each updated to its state now. */
	public List<ThreadNode> getThreads() {
		List<ThreadNode> nodes = new ArrayList<>();
		List<ThreadReference> threads;
		try {
			threads = vm.allThreads();
		} catch (VMDisconnectedException e) {
			return nodes;
		}
		synchronized (lock) {
			threadNodes.keySet().retainAll(threads);
			for (ThreadReference t : threads) {
				ThreadNode node = threadNodes.computeIfAbsent(t, ThreadNode::new);
				SuspendType why = suspendTypes.get(t);
				node.update(new SuspendContext(t), lastEvents.get(t), why, why == SuspendType.STEP,
						why == SuspendType.BREAKPOINT);
				nodes.add(node);
			}
		}
		return nodes;
	}

	/** Selects a thread (frame 0) or a frame of the stack tree. */
	public void select(Location location) {
		synchronized (lock) {
			thread = location == null ? null : location.getThread();
			frameIndex = location instanceof FrameLocation ? ((FrameLocation) location).getFrameIndex() : 0;
		}
		fireSelection();
	}

	/** Selects frame index of the thread. */
	public void selectFrame(ThreadReference thread, int index) {
		select(new FrameLocation(thread, index));
	}

	/** The selected thread (its innermost frame is selected), or frame, or null. */
	public Location getSelectedLocation() {
		synchronized (lock) {
			if (thread == null) {
				return null;
			}
			return frameIndex == 0 ? new ThreadLocation(thread, lastEvents.get(thread) == null)
					: new FrameLocation(thread, frameIndex);
		}
	}

	/** The selected frame if its thread is suspended, else null. */
	public StackFrame getSelectedFrame() {
		ThreadReference t;
		int index;
		synchronized (lock) {
			t = thread;
			index = frameIndex;
		}
		try {
			return t != null && t.isSuspended() && index < t.frameCount() ? t.frame(index) : null;
		} catch (IncompatibleThreadStateException | ObjectCollectedException | VMDisconnectedException e) {
			return null;
		}
	}

	/** The source file of a code location, looked for in the source path of the run and the project. */
	public File findSource(com.sun.jdi.Location location) {
		try {
			String path = location.sourcePath();
			for (File root : sourceRoots()) {
				File file = new File(root, path);
				if (file.isFile()) {
					return file;
				}
				file = new File(root, location.sourceName());
				if (file.isFile()) {
					return file;
				}
			}
		} catch (AbsentInformationException e) {
			// no source information in the class
		}
		return null;
	}

	private List<File> sourceRoots() {
		List<File> roots = new ArrayList<>();
		if (vm instanceof PathSearchingVirtualMachine) {
			for (String entry : ((PathSearchingVirtualMachine) vm).classPath()) {
				roots.add(new File(entry));
			}
		}
		Project project = Workbench.getInstance() == null ? null : Workbench.getInstance().getProject();
		if (project != null && project.getProjectFile() != null) {
			roots.add(project.getProjectFile().getAbsoluteFile().getParentFile());
		}
		return roots;
	}

	private final Map<String, Value> namedObjects = new java.util.concurrent.ConcurrentHashMap<>();
	private int invocations;

	/** The objects named in the session (put on the workbench), by name: expressions may use them. */
	public Map<String, Value> getEvalContext() {
		return namedObjects;
	}

	/** True if the VM is a Dalvik VM (an Android device). */
	public boolean isDalvikVm() {
		return vm.name().contains("Dalvik");
	}

	/** The major version of the debuggee's Java (8 for "1.8.0_x", 17 for "17.0.2"). */
	public int getTargetMajorVersion() {
		String version = vm.version();
		String[] parts = version.split("[._-]");
		try {
			int major = Integer.parseInt(parts[0]);
			return major == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : major;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The debuggee's class path (the thread's loader sees it). */
	public List<String> getClassPath(ThreadReference thread) {
		return vm instanceof PathSearchingVirtualMachine ? ((PathSearchingVirtualMachine) vm).classPath()
				: Collections.<String>emptyList();
	}

	/** The loaded class of the name, or null. */
	public ReferenceType findClass(String name, ThreadReference thread) {
		List<ReferenceType> types = vm.classesByName(name);
		return types.isEmpty() ? null : types.get(0);
	}

	/** Null if methods can be invoked on the thread now, else why not. */
	public String checkInvokable(ThreadReference thread) {
		synchronized (lock) {
			if (ended) {
				return "The program has ended.";
			}
			if (thread == null || !JdiUtils.isSuspended(thread)) {
				return "The thread is not suspended.";
			}
			if (suspendTypes.get(thread) == null) {
				return "The thread was not suspended by a breakpoint or step.";
			}
			return null;
		}
	}

	/** True while a method runs in the debuggee for the debugger. */
	public boolean isVmBusy() {
		synchronized (lock) {
			return invocations > 0;
		}
	}

	/**
	 * Before a method runs in the debuggee for the debugger (why): the thread's step requests are
	 * disabled so the invocation does not stop. Returns what {@link #restoreThreadState} puts back.
	 */
	public Object saveThreadState(String why, ThreadReference thread) {
		List<StepRequest> disabled = new ArrayList<>();
		synchronized (lock) {
			invocations++;
			for (StepRequest request : vm.eventRequestManager().stepRequests()) {
				if (request.thread().equals(thread) && request.isEnabled()) {
					request.disable();
					disabled.add(request);
				}
			}
		}
		log("Invoking for " + why);
		return disabled;
	}

	/** After the invocation: the step requests saveThreadState disabled are enabled again. */
	public void restoreThreadState(ThreadReference thread, Object state) {
		synchronized (lock) {
			invocations--;
			for (Object request : (List<?>) state) {
				((StepRequest) request).enable();
			}
		}
	}

	/** The expressions watched in the variable tree (a live list). */
	public List<String> getWatches() {
		return watches;
	}

	/**
	 * Evaluates a name path in the selected frame: a local variable, "this", a field of this or a
	 * class (Class.field), then ".field", ".length" and "[index]" parts.
	 */
	public Value evaluate(String expression) throws IllegalArgumentException {
		return evaluate(expression, getSelectedFrame(), Collections.<String, Value>emptyMap());
	}

	/**
	 * Evaluates a name path (see {@link #evaluate(String)}) in the frame; names of variables
	 * (e.g. objects put on the workbench) come first.
	 */
	public Value evaluate(String expression, StackFrame frame, Map<String, Value> variables)
			throws IllegalArgumentException {
		if (frame == null) {
			throw new IllegalArgumentException("No thread is suspended.");
		}
		try {
			String[] parts = expression.trim().replace("[", ".[").split("\\.");
			Value value = null;
			int i = 0;
			String first = parts[0].trim();
			if (variables.containsKey(first)) {
				value = variables.get(first);
			} else if (first.equals("this")) {
				value = frame.thisObject();
			} else {
				LocalVariable local = frame.visibleVariableByName(first);
				if (local != null) {
					value = frame.getValue(local);
				} else if (frame.thisObject() != null && frame.thisObject().referenceType().fieldByName(first) != null) {
					value = frame.thisObject().getValue(frame.thisObject().referenceType().fieldByName(first));
				} else {
					ReferenceType type = frame.location().declaringType();
					Field field = type.fieldByName(first);
					if (field != null && field.isStatic()) {
						value = type.getValue(field);
					} else {
						String className = first;
						while (vm.classesByName(className).isEmpty() && i + 1 < parts.length) {
							className += "." + parts[++i].trim();
						}
						if (vm.classesByName(className).isEmpty() || i + 1 >= parts.length) {
							throw new IllegalArgumentException("Unknown name: " + first);
						}
						ReferenceType owner = vm.classesByName(className).get(0);
						Field staticField = owner.fieldByName(parts[++i].trim());
						if (staticField == null || !staticField.isStatic()) {
							throw new IllegalArgumentException("No static field " + parts[i] + " in " + className);
						}
						value = owner.getValue(staticField);
					}
				}
			}
			for (i++; i < parts.length; i++) {
				String part = parts[i].trim();
				if (value == null) {
					throw new IllegalArgumentException("null before ." + part);
				}
				if (part.startsWith("[")) {
					if (!(value instanceof ArrayReference)) {
						throw new IllegalArgumentException("Not an array before " + part);
					}
					int index = Integer.parseInt(part.substring(1, part.indexOf(']')).trim());
					value = ((ArrayReference) value).getValue(index);
				} else if (part.equals("length") && value instanceof ArrayReference) {
					value = vm.mirrorOf(((ArrayReference) value).length());
				} else if (value instanceof ObjectReference) {
					Field field = ((ObjectReference) value).referenceType().fieldByName(part);
					if (field == null) {
						throw new IllegalArgumentException("No field " + part);
					}
					value = ((ObjectReference) value).getValue(field);
				} else {
					throw new IllegalArgumentException("Not an object before ." + part);
				}
			}
			return value;
		} catch (AbsentInformationException e) {
			throw new IllegalArgumentException("The class has no variable information (compile with -g).");
		} catch (InvalidStackFrameException | IndexOutOfBoundsException | NumberFormatException e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	/** A value as text: primitives and strings as themselves, objects as their class and id. */
	public static String describe(Value value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof StringReference) {
			return "\"" + ((StringReference) value).value() + "\"";
		}
		if (value instanceof PrimitiveValue) {
			return value.toString();
		}
		if (value instanceof ArrayReference) {
			return ((ArrayType) value.type()).componentTypeName() + "[" + ((ArrayReference) value).length() + "]";
		}
		return JdiUtils.describeObject((ObjectReference) value);
	}

	/**
	 * The context-menu item for a value of the variable tree: what can be done with it (a field
	 * of owner can be watched, a variable set), remembered for the menu's commands.
	 */
	public Context createContext(String name, Value value, Field field, boolean variable) {
		java.util.EnumSet<ViewFlag> view = java.util.EnumSet.of(ViewFlag.VALUE_VIEW, ViewFlag.NAMED);
		if (value instanceof StringReference || value instanceof PrimitiveValue) {
			view.add(ViewFlag.VALUE_STRING);
		}
		if (variable && vm.canBeModified()) {
			view.add(ViewFlag.CHANGE_VALUE);
		}
		if (value instanceof ArrayReference) {
			view.add(ViewFlag.CATEGORY_ARRAY);
			view.add(ViewFlag.SCROLL_ARRAY);
		}
		java.util.EnumSet<WatchFlag> watch = java.util.EnumSet.noneOf(WatchFlag.class);
		if (isWorkbenchAvailable()) {
			watch.add(WatchFlag.IS_WORKBENCH);
		}
		if (field != null) {
			view.add(ViewFlag.CATEGORY_WATCHABLE);
			if (vm.canWatchFieldModification()) {
				view.add(ViewFlag.WATCH_MODIFICATION);
				view.add(ViewFlag.WATCH_ALL_MODIFICATION);
			}
			if (vm.canWatchFieldAccess()) {
				view.add(ViewFlag.WATCH_ACCESS);
				view.add(ViewFlag.WATCH_ALL_ACCESS);
			}
			synchronized (lock) {
				for (String key : watchpoints.keySet()) {
					if (key.equals(watchKey(field, false, true))) {
						watch.add(WatchFlag.ACCESS_WATCHED_ALL);
					} else if (key.equals(watchKey(field, false, false))) {
						watch.add(WatchFlag.MODIFICATION_WATCHED_ALL);
					}
				}
			}
		}
		Context context = new Context(name + " = " + describe(value), view, watch,
				value instanceof ArrayReference ? ((ArrayReference) value).length() : 0);
		synchronized (lock) {
			contextTargets.put(context, field != null ? field : value);
		}
		return context;
	}

	private static String watchKey(Field field, boolean unused, boolean access) {
		return (access ? "access " : "modification ") + field.declaringType().name() + "." + field.name();
	}

	@Override
	public boolean isWorkbenchAvailable() {
		return Workbench.getInstance() != null;
	}

	@Override
	public boolean canChangeValues() {
		return isSuspended() && vm.canBeModified();
	}

	@Override
	public boolean canInvoke() {
		synchronized (lock) {
			return suspended && !ended && thread != null && suspendTypes.get(thread) != null;
		}
	}

	@Override
	public void selectContext(DebugTreeView tree, Context context) {
		selectedContext = context;
		if (tree != null) {
			tree.repaint();
		}
	}

	@Override
	public void setWatch(Context context, boolean active, boolean allObjects, boolean access) {
		Object target;
		synchronized (lock) {
			target = contextTargets.get(context);
		}
		if (!(target instanceof Field)) {
			return;
		}
		Field field = (Field) target;
		String key = watchKey(field, allObjects, access);
		synchronized (lock) {
			WatchpointRequest old = watchpoints.remove(key);
			if (old != null) {
				vm.eventRequestManager().deleteEventRequest(old);
			}
			if (active) {
				WatchpointRequest request = access ? vm.eventRequestManager().createAccessWatchpointRequest(field)
						: vm.eventRequestManager().createModificationWatchpointRequest(field);
				request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
				request.enable();
				watchpoints.put(key, request);
			}
		}
	}

	@Override
	public void inspect(Context context) {
		Object target;
		synchronized (lock) {
			target = contextTargets.get(context);
		}
		StringBuilder text = new StringBuilder(context.getText());
		if (target instanceof ObjectReference && !(target instanceof StringReference)) {
			appendFields(text, (ObjectReference) target);
		}
		Dialogs.showMessage(null, "Inspect", text.toString());
	}

	private static void appendFields(StringBuilder text, ObjectReference object) {
		try {
			for (Field field : object.referenceType().allFields()) {
				text.append('\n').append(field.name()).append(" = ")
						.append(describe(field.isStatic() ? field.declaringType().getValue(field) : object.getValue(field)));
			}
		} catch (ObjectCollectedException | VMDisconnectedException e) {
			text.append("\n(").append(e).append(')');
		}
	}

	/** Shows the fields of an object that an evaluation gave. */
	void showObject(ExpandableValue value) {
		StringBuilder text = new StringBuilder(describe(value.getReference()));
		if (value.getReference() != null) {
			appendFields(text, value.getReference());
		}
		SwingUtilities.invokeLater(() -> Dialogs.showMessage(null, "Object", text.toString()));
	}

	/** Opens the source of the class in the workbench at the line. */
	void openSource(String className, int line) {
		for (ReferenceType type : vm.classesByName(className)) {
			try {
				List<com.sun.jdi.Location> locations = line > 0 ? type.locationsOfLine(line) : type.allLineLocations();
				File file = locations.isEmpty() ? null : findSource(locations.get(0));
				if (file != null) {
					SwingUtilities.invokeLater(new DeferredFileOpenTask(Workbench.getInstance(), file, line - 1, null, null, 0, line, 0));
					return;
				}
			} catch (AbsentInformationException e) {
				// no line information: try the next class of the name
			}
		}
	}

	/** Selects frame index of frames (a thread's StackFrames). */
	void selectFrame(List<?> frames, int index) {
		if (index >= 0 && index < frames.size() && frames.get(index) instanceof StackFrame) {
			selectFrame(((StackFrame) frames.get(index)).thread(), index);
		}
	}

	@Override
	public void update() {
		fireSelection();
	}

	@Override
	public void showPath(TreePath path, Context context, DebugTreeView tree) {
		Dialogs.showMessage(tree, "Path", DebugTreeView.getPathText(path));
	}

	@Override
	public void viewExpression(DebugTreeView tree, Context context, String expression) {
		showValue(expression, tree);
	}

	/** Evaluates the expression (see {@link #evaluate}) and shows its value, or why it has none. */
	public void showValue(String expression, Component parent) {
		try {
			Dialogs.showMessage(parent, expression, expression + " = " + describe(evaluate(expression)));
		} catch (IllegalArgumentException | VMDisconnectedException e) {
			Dialogs.showWarning(parent, expression + ": " + e.getMessage());
		}
	}

	@Override
	public void watchExpression(DebugTreeView tree, Context context, String expression) {
		if (expression != null && !watches.contains(expression)) {
			watches.add(expression);
		}
		if (tree != null) {
			tree.refresh();
		}
	}

	@Override
	public void evaluateExpression(DebugTreeView tree, Context context, String expression) {
		String text = Dialogs.promptText(tree, "Expression:", "Evaluate", null);
		if (text != null && !text.trim().isEmpty()) {
			viewExpression(tree, context, text.trim());
		}
	}

	@Override
	public void showCommandDialog(String title, String prompt, Component parent) {
		InputDialogs.showDialog(this, selectedContext, parent, title, prompt, null);
	}

	/** The lines entered for the program so far, per prompt. */
	public InputHistory getHistory() {
		return history;
	}

	/**
	 * Sends a line to the program's standard input; then calls done with null, or with the reason
	 * it failed.
	 */
	public void request(Context context, String input, Consumer<String> done) {
		history.add(input);
		if (run == null || !run.process.isAlive()) {
			done.accept("The program does not run.");
			return;
		}
		if (stdin == null) {
			stdin = new OutputPump(run.process.getOutputStream(), Charset.defaultCharset());
			stdin.start();
		}
		char[] line = (input + System.lineSeparator()).toCharArray();
		done.accept(stdin.write(line, line.length) ? null : "The program does not read its input.");
	}

	/** The lines entered for a program, newest first. */
	public static final class InputHistory {
		private final List<String> entries = new ArrayList<>();

		/** The entries to offer for the prompt (all of them: a program's input lines are alike). */
		public synchronized List<String> lookup(String prompt) {
			return new ArrayList<>(entries);
		}

		synchronized void add(String entry) {
			entries.remove(entry);
			entries.add(0, entry);
		}
	}

	/** The selected thread with its innermost frame: it shows the stack the thread has now. */
	public static final class ThreadLocation implements NativeLocation {
		private final ThreadReference thread;
		private final boolean idle;

		ThreadLocation(ThreadReference thread, boolean idle) {
			this.thread = thread;
			this.idle = idle;
		}

		@Override
		public ThreadReference getThread() {
			return thread;
		}

		@Override
		public StackSource getContext() {
			return new SuspendContext(thread);
		}

		@Override
		public boolean isIdle() {
			return idle;
		}
	}

	/** A frame of a thread, as an item of the stack tree. */
	public static final class FrameLocation implements Location {
		private final ThreadReference thread;
		private final int frameIndex;

		public FrameLocation(ThreadReference thread, int frameIndex) {
			this.thread = thread;
			this.frameIndex = frameIndex;
		}

		@Override
		public ThreadReference getThread() {
			return thread;
		}

		public int getFrameIndex() {
			return frameIndex;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof FrameLocation && ((FrameLocation) o).thread.equals(thread)
					&& ((FrameLocation) o).frameIndex == frameIndex;
		}

		@Override
		public int hashCode() {
			return thread.hashCode() * 31 + frameIndex;
		}
	}
}
