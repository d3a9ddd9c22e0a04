package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The save files found in an environment directory: those to read from and those to write to. */
class ProfileLists {
	final List<SaveFile> sourceFiles = new ArrayList<>();
	final List<SaveFile> targetFiles = new ArrayList<>();
}
