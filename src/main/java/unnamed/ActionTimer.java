/*
 * Schedules a listener callback through the shared TimerService: the constructor registers the
 * timer, start() or startAt() arms it and sets its fire time, and each schedule change calls
 * wakeUp() on the service. fire() hands the work to the Swing event thread, where the listener
 * gets an ACTION_PERFORMED event whose source is this timer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class ActionTimer {

	private ActionListener listener;

	private long delay;
    private boolean repeats;

	private boolean armed;

	private static final String TICK_COMMAND = decode(79, toChars(""));

	/**
	 * Runs on the event thread and rechecks armed there, so a cancel() made after fire() posted
	 * this task still suppresses the call, and clearing armed first means one arming yields at
	 * most one listener call.
	 */
	private Runnable repaintTask = () -> {
		if (!armed) {
			return;
		}
		armed = false;
		ActionEvent event = new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, TICK_COMMAND);
		listener.actionPerformed(event);
		if (repeats) {
			unregister();
		}
	};

	private long nextFireTime;

	public ActionTimer(long delay, ActionListener listener) {
		this(delay, listener, false);
	}

	public ActionTimer(long delay, ActionListener listener, boolean repeats) {
		this.delay = delay;
		nextFireTime = Long.MAX_VALUE;
		this.listener = listener;
		this.repeats = repeats;
		TimerService.getInstance().addTask(this);
	}

	public void unregister() {
		TimerService.getInstance().removeTask(this);
	}

	public long getDelay() {
		return delay;
	}

	public long getNextFireTime() {
		return nextFireTime;
	}

	public boolean isArmed() {
		return armed;
	}

	public void setDelay(long delay) {
		this.delay = delay;
		TimerService.getInstance().wakeUp();
	}

	public void start() {
		this.armed = true;
		nextFireTime = System.nanoTime() + delay;
		TimerService.getInstance().wakeUp();
	}

	/**
	 * fireAt is stored as is, so it must be on the System.nanoTime() scale that start() uses.
	 */
	public void startAt(long fireAt) {
		this.armed = true;
		nextFireTime = fireAt;
		TimerService.getInstance().wakeUp();
	}

	/**
	 * The timer stays registered, and a task already posted by fire() sees armed false and does
	 * nothing.
	 */
	public void cancel() {
		armed = false;
	}

	synchronized void fire() {
		if (!armed) {
			return;
		}
		SwingUtilities.invokeLater(repaintTask);
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x4e;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 51;
					break;
				case 4:
					mask = 42;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
