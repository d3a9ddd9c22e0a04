package unnamed;

/**
 * The saved state of a viewer scope frame (built by its controller from the
 * frame's XML document), as carried over the clipboard by
 * {@link ClipboardTransferable}.
 */
public interface ValueSource {
}
