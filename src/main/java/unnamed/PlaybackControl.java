package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback state shared by the playback panel and its listeners:
 * {@link #PLAYING} or {@link #STOPPED}.
 */
final class PlaybackControl
{
	static final int PLAYING = 0;
	static final int STOPPED = 1;

	private static final List<PlaybackListener> listeners = new ArrayList<PlaybackListener>();
	private static int state = STOPPED;

	private PlaybackControl()
	{
	}

	static void addListener(PlaybackListener listener)
	{
		listeners.add(listener);
	}

	static void removeListener(PlaybackListener listener)
	{
		listeners.remove(listener);
	}

	static int getState()
	{
		return state;
	}

	/**
	 * Sets the state and tells the listeners, unless it is already set.
	 */
	static void select(int newState)
	{
		if (newState == state)
			return;
		state = newState;
		for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners))
			listener.onChanged(newState, false);
	}

	/**
	 * Tells the listeners that the panel became active, so that they show the
	 * state again.
	 */
	static void activate()
	{
		for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners))
			listener.onChanged();
	}
}
