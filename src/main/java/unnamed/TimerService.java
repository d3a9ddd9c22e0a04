/*
 * Runs ActionTimer tasks from one daemon thread, started when the singleton is built at class
 * load. Tasks are added and removed under the instance lock, and addTask wakes the thread so a new
 * earlier deadline is noticed. The thread loops forever. Each turn, getNextDeadline fires every
 * armed task whose nanoTime deadline has passed and returns the earliest one still pending. The
 * thread then waits on the instance monitor until that time or until woken.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires registered timers from a single daemon thread.
 */
final class TimerService {
  private static TimerService instance;
  private List<ActionTimer> tasks;
  /**
   * Declared before the static block, and static initializers run in textual order, so the name is
   * set before the constructor starts the thread.
   */
  private static final String threadName = decode(83, toChars(""));
  
  static {
    instance = new TimerService();
  }
  
  private TimerService() {
    startThread();
  }
  
  public static TimerService getInstance() {
    return instance;
  }
  
  public synchronized void addTask(ActionTimer task) {
    if(tasks == null) {
      tasks             = new ArrayList<ActionTimer>();
    }
    tasks.add(task);
    wakeUp();
  }
  
  public synchronized void removeTask(ActionTimer task) {
    if(tasks == null) {
      return;
    }
    tasks.remove(task);
  }
  
  public synchronized void wakeUp() {
    AccessUtil.wake(this);
  }
  
  /**
   * @return The next time to wake up.
   */
  private synchronized long getNextDeadline() {
    // Long.MAX_VALUE stands for no pending armed task.
    long deadline            = Long.MAX_VALUE;
    if(tasks != null) {
      for(ActionTimer task: tasks) {
        if(task.isArmed()) {
          // Subtracting before comparing keeps this check correct across nanoTime wraparound. fire
          // runs on the timer thread while it holds the lock, so addTask and removeTask block
          // until it returns.
          if(task.getNextFireTime()-System.nanoTime() <= 0) {
            task.fire();
          } else if(task.getNextFireTime() < deadline) {
            deadline      = task.getNextFireTime();
          }
        }
      }
    }
    return deadline;
  }
  
  private synchronized void startThread() {
    String prefix=AppInfo.getAppName("");
      Thread thread;
    thread=new Thread(
            () -> {
              // The thread holds the monitor except inside wait, which releases it. Tasks can
              // therefore only change while the thread is waiting.
              synchronized(this) {
                while(true) {
                  long timeout      = getNextDeadline() - System.nanoTime();
                  // Clamped to at least 1 ns, because wait(0, 0) would block until notified
                  // instead of returning.
                  if(timeout<1L) timeout=1L;
                  try {
                    // Splits nanoseconds into milliseconds plus a remainder: 2,500,000 ns gives
                    // wait(2, 500000).
                    wait(
                        timeout / 1000000L,
                        (int) (timeout % 1000000L)
                    );
                  } catch(InterruptedException consume) {
                    // ignore
                  }
                }
              }
            },
            prefix + threadName
    );
    // Daemon, so the JVM can exit while this endless loop is still running.
    thread.setDaemon(true);
    thread.setPriority(Thread.MAX_PRIORITY);
    thread.start();
  }
  
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length < 2) {
      chars[0] ^= 0x3a;
    }
    return chars;
  }
  
  private static String decode(int key, char[] chars) {
    for(int i = 0; i < chars.length; i ++) {
      int mask;
      switch(i % 7) {
        case 0:
          mask = 74;
          break;
        case 1:
          mask = 111;
          break;
        case 2:
          mask = 24;
          break;
        case 3:
          mask = 9;
          break;
        case 4:
          mask = 93;
          break;
        case 5:
          mask = 1;
          break;
        default:
          mask = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
}
