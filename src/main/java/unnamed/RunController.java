package unnamed;

import java.awt.Component;

/** What runs files one after another (see SequentialFileRunner): the runs' messages are shown over it. */
public interface RunController {

	Component getParentComponent();
}
