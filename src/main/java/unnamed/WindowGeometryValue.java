/*
 * Resolves to the workbench window bounds as x:y:width:height, so an 800 by 600 window at 10,20
 * gives 10:20:800:600; counting returns null.
 */
package unnamed;

import java.awt.Rectangle;

final class WindowGeometryValue extends TextProvider
{
	WindowGeometryValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		Rectangle bounds = Workbench.getInstance().getBounds();
		return bounds.x + ":" + bounds.y + ":" + bounds.width + ":" + bounds.height;
	}
}
