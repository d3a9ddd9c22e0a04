package unnamed;

/** Settings of one document: a file level of the settings chain. */
public abstract class BaseSettings extends Settings
{
	public BaseSettings()
	{
		super(2);
	}
}
