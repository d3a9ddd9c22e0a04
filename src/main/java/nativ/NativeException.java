package nativ;

/** A native lookup failed, or native support is not loaded. */
public class NativeException extends Exception {
	public NativeException(String message, Throwable cause) {
		super(message, cause);
	}
}
