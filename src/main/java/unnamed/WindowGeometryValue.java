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
		Rectangle arg = Workbench.getInstance().getBounds();
		return arg.x + ":" + arg.y + ":" + arg.width + ":" + arg.height;
	}
}
