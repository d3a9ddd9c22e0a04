package unnamed;

/** Settings of one document: a file level of the settings chain. */
public abstract class BaseSettings extends Settings
{
	public BaseSettings()
	{
		super(2);
	}

	/** The document level (a file's settings) in the chain of the settings, or null if they belong to no document. */
	public static BaseSettings lookup(Settings settings)
	{
		for (Settings s = settings; s != null; s = s.parentSettings)
		{
			if (s instanceof BaseSettings)
			{
				return (BaseSettings) s;
			}
		}
		return null;
	}
}
