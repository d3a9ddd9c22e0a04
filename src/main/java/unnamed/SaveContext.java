package unnamed;

import java.io.File;

/**
 * State shared by the callbacks that run after an external command has finished.
 */
class SaveContext {

    /**
     * Directory in which the command runs.
     */
    public File workingDir;

    /**
     * Directory into which the exported text is written.
     */
    public File outputDir;

    /**
     * File whose modification time shows whether the command produced output.
     */
    public File watchedFile;

    /**
     * Last seen modification time of {@link #watchedFile}.
     */
    public long lastModified;

    /**
     * Setting passed on to the command runner.
     */
    public String runSetting;

    /**
     * Option passed on to the command runner.
     */
    public String commandOption;

    /**
     * Setting passed on to the command runner.
     */
    public String commandSetting;

    /**
     * Base name of the file the exported text is written to.
     */
    public String baseName;

    /**
     * Dialog that supplies the exported text and is hidden on success.
     */
    public ConfigDialog editor;

}
