package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.ViewerInitData;

/**
 * One place in a scope frame where a viewer shows a value: the viewer's host
 * data, the values shown there (the last one is current), the anchor of the
 * place on the canvas and where the frame's label goes against it, for an
 * opaque and for a transparent frame.
 */
class PositionHelper
{
	/** The host data of the viewer at this place. */
	static class Data
	{
		final ViewerInitData settings;

		Data(ViewerInitData settings)
		{
			this.settings = settings;
		}
	}

	/** The values shown at this place, oldest first. */
	static class Model
	{
		private final List<Object> values = new ArrayList<Object>();
		private final List<ModelListener> listeners = new ArrayList<ModelListener>();

		/** Returns the value shown now, or null. */
		Object getCurrent()
		{
			return values.isEmpty() ? null : values.get(values.size() - 1);
		}

		void addModelListener(ModelListener listener)
		{
			listeners.add(listener);
		}

		void removeModelListener(ModelListener listener)
		{
			listeners.remove(listener);
		}

		/** Shows a new value; it becomes the current one. */
		void add(Object value)
		{
			values.add(value);
			ModelEvent event = new ModelEvent(this, value);
			for (ModelListener listener : new ArrayList<ModelListener>(listeners))
				listener.onEntryAdded(event);
		}
	}

	private static final int OPAQUE = 0;
	private static final int TRANSPARENT = 1;

	private final Data data;
	private final Model model = new Model();
	private final Point position = new Point();
	private final Point[] offsets = new Point[2];
	private final LabelHorzPosition[] horzPositions = new LabelHorzPosition[2];
	private final LabelVertPosition[] vertPositions = new LabelVertPosition[2];

	PositionHelper(ViewerInitData settings)
	{
		data = new Data(settings);
	}

	static Data getData(PositionHelper helper)
	{
		return helper.data;
	}

	Model getModel()
	{
		return model;
	}

	/** Returns the anchor of the place, in the coordinates of the canvas. */
	Point getPosition()
	{
		return new Point(position);
	}

	/** Returns the label's offset from the viewer's origin, or null. */
	Point getOffset(boolean transparent)
	{
		Point offset = offsets[transparent ? TRANSPARENT : OPAQUE];
		return offset == null ? null : new Point(offset);
	}

	LabelHorzPosition getHorzPosition(boolean transparent)
	{
		return horzPositions[transparent ? TRANSPARENT : OPAQUE];
	}

	LabelVertPosition getVertPosition(boolean transparent)
	{
		return vertPositions[transparent ? TRANSPARENT : OPAQUE];
	}

	/**
	 * Asks the viewer at this place to show the value again, if it is the
	 * current one.
	 */
	static void update(PositionHelper helper, Object value)
	{
		if (value != null && value == helper.model.getCurrent())
			helper.data.settings.update();
	}
}
