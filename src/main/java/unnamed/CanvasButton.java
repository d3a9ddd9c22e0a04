package unnamed;

import javax.swing.Icon;

/** The debugger's new-canvas button: it is shown only where this platform can load the canvas. */
public class CanvasButton extends ToolbarButton {

	public CanvasButton(DebugPanel panel, String actionCommand, String tooltip, Icon icon, int disableMask) {
		super(actionCommand, tooltip, icon, disableMask);
		setVisible(SourceFileUtils.isLoaderSupported());
	}
}
