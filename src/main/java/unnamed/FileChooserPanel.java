package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class FileChooserPanel extends JPanel
{
    private String  title;
    private JTextField  pathField;
    private JButton browseButton;
    private int  selectionMode;
    private File baseFile;
    private boolean extensionEnabled;
    private FileFilter fileFilter;
    private EncodingFileChooser chooser;
    
    private ActionListener listener =  (event) -> onAction(event);
    
    public FileChooserPanel( String title ) 
    {
        this(title,JFileChooser.FILES_ONLY);
    }
    public FileChooserPanel( String title, int selectionMode )
    {
        this(title,selectionMode,false);
    }
    public FileChooserPanel( String title, int selectionMode, boolean extensionEnabled )
    {
        this(title,selectionMode,extensionEnabled,null);
    }
    public FileChooserPanel( String title, int selectionMode, boolean extensionEnabled, FileFilter fileFilter )
    {
        super( new BorderLayout(), false );
        
        this.selectionMode = selectionMode;
        this.title = title;
        this.extensionEnabled = extensionEnabled;
        this.fileFilter = fileFilter;
        
        
        add( pathField = new ReadOnlyTextField(title), strings[2] ); 
        add( browseButton = new JButton(strings[6]), strings[1]);
        
        browseButton.addActionListener( listener ); 
    }
    
    public void hideChooser() { if(chooser != null)  chooser.setDialogVisible( false); }
    public File getBaseFile() { return baseFile; }
    public String getPathText() { return pathField.getText(); }
    
    public String getRelativePath()
    {
        RelativeFile relativeFile = RelativeFile.resolve(getPathText(), baseFile);
        relativeFile.setBaseDirectory(baseFile);
        return relativeFile.getRelativePath();
    }
    
    public RelativeFile getRelativePathObject() {   
        RelativeFile relativeFile = RelativeFile.resolve(getPathText(), baseFile);
        relativeFile.setBaseDirectory(baseFile);
        return relativeFile;
    }
    
    
    public void onAction( ActionEvent event )
    {
        String actionCommand = event.getActionCommand();
        String[] strings = FileChooserPanel.strings;
        
        if(actionCommand.equals(strings[8])) {
            if( chooser == null ) {
                if(extensionEnabled) {
                    chooser = new EncodingFileChooser(DialogType.CHOOSE_EXT,this,new String[]{strings[3],strings[4]},
                                                      strings[7],strings[9], EnumSet.of(CharsetOption2.NO_LANGUAGE_FILTERS),EnumSet.noneOf(ChooserOption.class));
                } else {
                    chooser = new EncodingFileChooser(DialogType.CHOOSE_EXT,this,null,null,null,
                                                      EnumSet.of(CharsetOption2.NO_LANGUAGE_FILTERS),EnumSet.noneOf(ChooserOption.class));
                }
                
                if( fileFilter != null ) chooser.addChoosableFileFilter( fileFilter );
                                    
                chooser.setDialogTitle( strings[5] + this.title );
                
                chooser.prepareDialog();
                chooser.setFileSelectionMode(selectionMode);   
                chooser.setCurrentDirectory(AppState.getFile());
                chooser.addActionListener(this.listener);
            }
            
            chooser.setDialogVisible(true);
        } else if( actionCommand.equals(strings[0]) )  {

            File selectedFile = chooser.getSelectedFile();
            if( selectedFile == null ) return;
            
            boolean hasExtension = extensionEnabled && chooser.getSelectedOption().equals(strings[7]);
            
            if( baseFile != null && hasExtension ) {
                RelativeFile relativeFile = new RelativeFile(selectedFile,baseFile);
                pathField.setText( relativeFile.toString() );
            } else {
                pathField.setText( selectedFile.getAbsolutePath());
            }
            
            chooser.setDialogVisible( false );
        } 

    } // onAction 
    
    public void setEditingEnabled( boolean enabled ) 
    { 
        pathField.setEditable(enabled);
        browseButton.setEnabled(enabled);
        if(enabled) return;
        
        if( chooser != null ) chooser.setDialogVisible(false);
    }
    
    public void setPathText( String path ) {
        setDisplayText( RelativeFile.resolve(path, baseFile).toString() );
    }
    
    public void setFilePath( String path ) {
        setDisplayText( new RelativeFile(new File(path),baseFile).toString() );
    } 
    
    public void setBaseFile( File file )
    {
        if( Objects.equals(baseFile, file) ) return;
        
        RelativeFile relativeFile = RelativeFile.resolve(pathField.getText(), baseFile);
        relativeFile.setBaseDirectory(file);
            
        pathField.setText( relativeFile.toString());
        baseFile = file;
    }
    
    
    public void setDisplayText( String text ) { pathField.setText( text );}
    
    private static final String[] strings;
    
    // Decodes the string table: two length-prefixed chunk sequences, each with its own key
    static {
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0010';
        int pos = -1;
        int key = 50;
        boolean secondPart = false;
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            decoded[count++] = decode(key, toChars(chunk));
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) break;
            secondPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            pos = -1;
            key = 47;
        }
        strings = decoded;
    } 
    
    private static char[] toChars(String text) { char[] chars = text.toCharArray();if(chars.length<2)chars[0]^=7;return chars; } 
    
    private static String decode(int key, char[] chars) 
    { int l=chars.length; for(int i=0;i<l;i++) chars[i] ^= key ^ (char)( i % 7 == 0 ? 0x3c  
                                                                                        : i % 7 == 1 ? 0x50
                                                                                                     : i % 7 == 2 ? 0x3a
                                                                                                                  : i % 7 == 3 ? 0x25 
                                                                                                                                 : i % 7 == 4 ? 0x19 
                                                                                                                                              : i % 7 == 5 ? 0x2a 
                                                                                                                                                           : 0x7); return new String(chars).intern(); }             
}
