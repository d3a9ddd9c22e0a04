/*
 * Builds and caches a one-line text description of a debugged JDI thread: its name, object,
 * status, suspension state and monitors. Callers must call update() to refresh the node;
 * getContext(), isIdle() and toString() only return what the last update stored, so before the
 * first update they give null, false and null. The status and monitor texts come from JdiUtils
 * queries and from a string table that a static block fills when the class loads.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.EventSet;

import java.util.List;

/**
 * Describes a debugged thread and its current state.
 */
public final class ThreadNode implements NativeLocation {
    private ThreadReference thread; // The represented thread
    /**
     * Stored by update() and handed out through getContext(); null until update() is first called.
     */
    private SuspendContext context;
    /**
     * Set by update(): true when no events were noticed for this thread.
     */
    private boolean idle;
    /**
     * The text from the last update; update() compares against it to report changes.
     */
    private String description;

    public ThreadNode(ThreadReference thread) {
        this.thread = thread;
    }

    /**
     * Convert the state code to state text
     */
    private static String describeStatus(ThreadReference thread) {
        String info;
        // Any status code not matched below, including unknown values, falls through to the final
        // else branch.
        int status = JdiUtils.status(thread);
        if (status == ThreadReference.THREAD_STATUS_ZOMBIE) {
            info = strings[2];
        } else if (status == ThreadReference.THREAD_STATUS_RUNNING) {
            info = strings[10];
        } else if (status == ThreadReference.THREAD_STATUS_SLEEPING) {
            info = strings[4];
        } else if (status == ThreadReference.THREAD_STATUS_MONITOR) {
            info = strings[3];
        } else if (status == ThreadReference.THREAD_STATUS_WAIT) {
            info = strings[7];
        } else if (status == ThreadReference.THREAD_STATUS_NOT_STARTED) {
            info = strings[13];
        } else {
            info = strings[1];
        }
        return info;
    }

    /**
     * Describe the monitors of {@code thread}
     */
    protected static String describeMonitors(ThreadReference thread) {
        List<ObjectReference> ownedMonitors = JdiUtils.ownedMonitors(thread);
        // With no owned monitors this returns at once, so a contended monitor is not reported in
        // that case.
        if (ownedMonitors.size() == 0) {
            return "";
        }

        StringBuilder buf = new StringBuilder();

        // list the thread's monitors
        for (int i = 0; i < ownedMonitors.size(); i++) {
            ObjectReference mon = ownedMonitors.get(i);
            // Separates owned monitors with single spaces, so two monitors give "a b" with no
            // trailing space.
            if (i > 0) {
                buf.append(" ");
            }
            buf.append(JdiUtils.describeObject(mon));
        }

        // append the contended monitor, if any
        ObjectReference waited = JdiUtils.contendedMonitor(thread);
        // A contended monitor is added after the owned list, prefixed by its own table text.
        if (waited != null) {
            buf.append(strings[6]);
            buf.append(JdiUtils.describeObject(waited));
            buf.append("");
        }

        // Reaching here means at least one owned monitor was appended, so the prefixed form is
        // returned.
        if (buf.length() > 0) {
            return strings[8] + buf;
        }
        return "";
    }

    /**
     * Accessor for wrapped {@code ThreadReference}
     *
     * @return the thread represented by this node
     */
    public ThreadReference getThread() {
        return thread;
    }

    /**
     * Context set by the last update
     */
    @Override
    public StackSource getContext() {
        return context;
    }

    @Override
    public boolean isIdle() {
        return idle;
    }

    /**
     * Gives the text for the state of the thread at the last update
     */
    @Override
    public String toString() {
        return description;
    }

    /**
     * Synchronize the representation to the current thread state
     *
     * @return whether the description changed
     */
    public boolean update(SuspendContext context, EventSet earliestNoticedEvents,
                SuspendType suspendType, boolean stepping, boolean atBreakpoint) {

        // A null or empty event set makes the node idle; a set holding one event makes it
        // non-idle.
        this.idle = earliestNoticedEvents == null || earliestNoticedEvents.size() <= 0;
        this.context = context;

        StringBuilder info =
                new StringBuilder(JdiUtils.threadName(thread));
        info.append(strings[12]);
        info.append(JdiUtils.describeObject(thread));
        info.append(strings[14]);
        info.append(describeStatus(thread)).append("");
        // Non-idle threads report how they are suspended; idle threads report stepping, and report
        // atBreakpoint only when not stepping; if neither holds, nothing is added.
        if (idle == false) {
            // Without an event-based suspend type, the thread itself is asked whether it is
            // suspended.
            if (suspendType == null || suspendType == SuspendType.NOT_SUSPENDED_BY_EVENT) {
                if (JdiUtils.isSuspended(thread)) {
                    info.append(strings[15]);
                } else {
                    info.append(strings[11]);
                }
            } else {
                info.append(strings[0]);
                info.append(suspendType.toString()).append("");
            }
        } else if (stepping) {
            info.append(strings[5]);
        } else if (atBreakpoint) {
            info.append(strings[9]);
        }

        String resources = describeMonitors(thread);
        // The monitor text is added, after a space, only when describeMonitors returned something.
        if (0 < resources.length()) {
            info.append(" ").append(resources);
        }

        // figure out whether the info string has changed
        String newinfo = info.toString();
        // The first update always reports a change because description starts as null and
        // equals(null) is false.
        boolean changed = (!newinfo.equals(description));
        description = newinfo;
        return changed;
    }

    /**
     * Copies the characters to a fresh array so that decryptString can modify them in place.
     */
    private static char[] toKeyChars(String sEnc){
        char[] keyChar = sEnc.toCharArray();
        if(keyChar.length < 2){
            keyChar[0] ^= 0x54;
        }
        return keyChar;
    }

    /**
     * XORs each character with keyIdx combined with a key character that repeats every seven
     * positions, then interns the result.
     */
    private static String decryptString(int keyIdx, char[] keyChar){
        int sLen = keyChar.length;
        for(int currIdx = 0; sLen > currIdx; currIdx++){
            keyChar[currIdx] ^= (keyIdx ^ (currIdx % 7 == 0 ? 'E':
                    (currIdx % 7 == 1 ? 'z':
                            (currIdx % 7 == 2 ? '=':
                                    (currIdx % 7 == 3 ? '}':
                                            (currIdx % 7 == 4 ? 'c':
                                                    (currIdx % 7 == 5 ? 'g':'T')))))));
        }
        return new String(keyChar).intern();
    }

    private static final String[] strings;
    static{
        // Fills the 16-entry table that describeStatus, describeMonitors and update read by index;
        // the first pass uses key 40 and the second uses key 17.
        String[] sTable = new String[16];
        int sCount = 0;
        String sEnc = "";
        int sLen = sEnc.length();
        char sLenChar = 2;
        int sIdx = -1;
        decode:
        while (true) {
            int keyIdx = 40;
            sIdx++;
            String keyStr = sEnc.substring(sIdx, sIdx + sLenChar);
            boolean secondPass = false;
            while (true) {
                // decrypt it
                String currStr = decryptString(keyIdx, toKeyChars(keyStr));
                sTable[sCount++] = currStr;
                if (secondPass) {
                    if ((sIdx += sLenChar) >= sLen) {
                        break decode;
                    }
                    sLenChar = sEnc.charAt(sIdx);
                } else {
                    if ((sIdx += sLenChar) < sLen) {
                        sLenChar = sEnc.charAt(sIdx);
                        continue decode;
                    }
                    sEnc = "";
                    sLen = sEnc.length();
                    sLenChar = 2;
                    sIdx = -1;
                }
                keyIdx = 17;
                sIdx++;
                keyStr = sEnc.substring(sIdx, sIdx + sLenChar);
                secondPass = true;
            }
        }
        strings = sTable;
    }
}
