package unnamed;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The frame of a floating text label: no title bar, no border of its own.
 */
class WindowDelegate extends FloatingWindow
{
	final FloatingLabel label;

	WindowDelegate(MainWindow mainWindow, FloatingLabel label)
	{
		super(mainWindow);
		this.label = label;
		setRootPane(new OpaqueRootPane(this, mainWindow));
		removeTitleBar();
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		removeTitleBar();
	}

	private void removeTitleBar()
	{
		if (getUI() instanceof BasicInternalFrameUI)
			((BasicInternalFrameUI)getUI()).setNorthPane(null);
	}

	@Override
	public boolean isFloating()
	{
		return true;
	}
}
