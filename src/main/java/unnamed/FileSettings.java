package unnamed;

import java.io.File;
import java.nio.charset.Charset;

public class FileSettings extends BaseSettings
{
    protected File file;
    protected Charset charset;
    protected String encoding;
    protected Project format;
    protected File backupFile;
    
    public FileSettings() {
        Config.baseRevision += 2;
    }
    
    protected int revision = Config.baseRevision;
}
