package solsavo;

import javax.swing.Icon;

/** An icon that can be set to a new size before it is painted. */
public interface ResizableIcon extends Icon {
	void setup(int width, int height);
}
