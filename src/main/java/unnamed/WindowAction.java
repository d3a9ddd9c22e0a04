package unnamed;

/**
 * The symbols that WindowIcon draws: window controls and the kinds of file-system nodes.
 */
public enum WindowAction {
   ALWAYS_ON_TOP,
   NOT_ALWAYS_ON_TOP,
   ESCAPE,
   ENTER,
   HIDE_SUBVIEWER,
   SHOW_SUBVIEWER,
   FILE,
   FOLDER,
   PROJECT,
   CANVAS,
   DRIVE,
   FLOPPY,
   COMPUTER
}
