package unnamed;

/**
 * The text of a file as read at a modification time.
 */
class CachedText {
   long timestamp;
   String text;
}
