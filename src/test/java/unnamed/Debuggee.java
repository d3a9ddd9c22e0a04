/*
 * Compiles a tiny Target class with debug information into a fresh temp directory and launches it
 * in a separate JVM through JDI's default launching connector. start asks for a ClassPrepareEvent
 * for Target and resumes the VM. stopIn then handles events: on class preparation it sets a
 * breakpoint at stop's location, and on that breakpoint it returns a Debuggee holding the VM and
 * the suspended thread. It is AutoCloseable, so callers can end the VM with try-with-resources.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.ClassPrepareRequest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.tools.ToolProvider;

/**
 * A small test class, compiled here and launched in its own JVM under JDI, suspended at a
 * breakpoint in stop(); frame 1 is main() with the local {@code list} = ["x"].
 */
final class Debuggee implements AutoCloseable {

    /**
     * stop is empty, so while main waits at the breakpoint in stop(), frame 1 still holds the
     * local list with "x" in it.
     */
    private static final String SOURCE = "public class Target {\n"
            + "    public static void main(String[] args) {\n"
            + "        java.util.List<String> list = new java.util.ArrayList<>();\n"
            + "        list.add(\"x\");\n"
            + "        stop();\n"
            + "    }\n"
            + "    static void stop() {\n"
            + "    }\n"
            + "}\n";

    final VirtualMachine vm;
    final ThreadReference thread;

    private Debuggee(VirtualMachine vm, ThreadReference thread) {
        this.vm = vm;
        this.thread = thread;
    }

    static Debuggee start() throws Exception {
        Path dir = Files.createTempDirectory("debuggee");
        Path source = Files.writeString(dir.resolve("Target.java"), SOURCE);
        // -g keeps the local variable tables that JDI needs to read list; a nonzero result means
        // the source did not compile.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(), source.toString()) != 0) {
            throw new IllegalStateException("Target.java does not compile");
        }
        // The launched VM starts suspended, which is why the class prepare request can be set up
        // before vm.resume.
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        arguments.get("main").setValue("Target");
        // The debuggee gets a 64 MB heap and the serial collector, with the directory of the
        // compiled class as its class path.
        arguments.get("options").setValue("-Xmx64m -XX:+UseSerialGC -cp " + dir);
        VirtualMachine vm = connector.launch(arguments);
        // A breakpoint needs the loaded class, so the code first waits for Target to be prepared;
        // the filter ignores every other class.
        ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter("Target");
        prepare.enable();
        vm.resume();
        try {
            return stopIn(vm);
        } catch (VMDisconnectedException e) {
            Process process = vm.process();
            throw new IllegalStateException("The debuggee ended with " + process.waitFor() + ": "
                    + new String(process.getErrorStream().readAllBytes()) + new String(process.getInputStream().readAllBytes()), e);
        }
    }

    private static Debuggee stopIn(VirtualMachine vm) throws InterruptedException {
        while (true) {
            // Waits up to 30 s for the next event set; on timeout it gets null, and the VM is
            // ended with exit(1) before failing.
            EventSet events = vm.eventQueue().remove(30000);
            if (events == null) {
                vm.exit(1);
                throw new IllegalStateException("The debuggee did not stop");
            }
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent) {
                    // Target declares only one stop method, so the first match is used, and its
                    // location() is where the breakpoint goes.
                    com.sun.jdi.Method stop = ((ClassPrepareEvent) event).referenceType().methodsByName("stop").get(0);
                    vm.eventRequestManager().createBreakpointRequest(stop.location()).enable();
                } else if (event instanceof BreakpointEvent) {
                    // The event set is not resumed here, so the thread stays suspended at the
                    // breakpoint for the caller to inspect.
                    return new Debuggee(vm, ((BreakpointEvent) event).thread());
                } else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
                    throw new IllegalStateException("The debuggee ended");
                }
            }
            // Sets that are not the breakpoint, such as class preparation, are resumed so the
            // program can go on and reach stop.
            events.resume();
        }
    }

    @Override
    public void close() {
        try {
            vm.exit(0);
        } catch (VMDisconnectedException e) {
            // the debuggee ended before it answered
        }
    }
}
