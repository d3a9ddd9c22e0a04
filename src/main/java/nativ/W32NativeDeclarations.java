package nativ;

import java.awt.Window;

/**
 * The Java side of the Windows support library that NativeLoader loads: each method is
 * implemented in the library. Calls fail with UnsatisfiedLinkError until it is loaded.
 */
final class W32NativeDeclarations {

   private W32NativeDeclarations() {
   }

   /** Initializes the library after loading. */
   static native void setupX();

   /** Compares two file names as the Windows shell orders them. */
   static native int compareFilenamesX(String path1, String path2);

   /** Moves the files to the recycle bin; the paths are separated and ended as the shell expects. */
   static native void deleteFilesX(String paths, Window owner);

   /** The name of the console (OEM) code page. */
   static native String getOEMEncodingX();

   /** Height of a large system icon. */
   static native int getSysIconHX();

   /** Width of a large system icon. */
   static native int getSysIconWX();

   /** Height of a small system icon. */
   static native int getSysSmIconHX();

   /** Width of a small system icon. */
   static native int getSysSmIconWX();

   /** The user's profile folder. */
   static native String getUserHomeX();
}
