package unnamed;

/**
 * The purpose of a file chooser dialog; it decides the approve button and what may be picked.
 */
public enum DialogType {
   OPEN,
   SAVE,
   ADD,
   CHOOSE,
   CHOOSE_EXT,
   SEARCH
}
