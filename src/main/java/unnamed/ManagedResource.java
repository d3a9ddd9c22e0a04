package unnamed;

/** Something that holds a connection or other resource until it is closed. */
public interface ManagedResource
{
	void close();
}
