package unnamed;

/** How a tool's process is connected: through pipes, its own console, a DOS window, the debugger, or Cygwin. */
public enum ConnectMode
{
	PIPE_CONNECT, CONSOLE_CONNECT, DOSWIN_CONNECT, DEBUG_CONNECT, CYGWIN_DOS_CONNECT, CYGWIN_CONNECT
}
