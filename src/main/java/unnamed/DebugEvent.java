package unnamed;

/**
 * A state change of a debug session, passed to {@link StateListener}s. Its
 * users read nothing from it yet.
 */
public class DebugEvent
{
}
