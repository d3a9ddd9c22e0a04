package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import solsavo.ResizableIcon;

import org.w3c.dom.DOMImplementation;

/**
 * Lets the user pick a directory and writes the application's icons there
 * as image files, at a size entered in the chooser.
 */
public class IconExporter { 

	private static LabeledField sizeField;
	private static FileChooserImpl fileChooser;
	// the first icon file that could not be written in this export
	private static String writeError;
	
	
	public static void showExportDialog() {

		if (fileChooser == null) {
			DialogType type = DialogType.CHOOSE;
			Workbench	workbench = Workbench.getInstance();
			fileChooser = new FileChooserImpl(type, workbench, STRINGS[20], 
					EnumSet.of(ChooserOption.STAYUP_PIN), null);

			// Add a field for determining sizes of the generated icons
			FormPanel form = fileChooser.getOptionsPanel();
			sizeField = new LabeledField(10, STRINGS[8]); 
			sizeField.setText(STRINGS[2]);  

			form.addLabel(STRINGS[13], 33792);
			form.add(sizeField, 33945);

			fileChooser.setDialogTitle(STRINGS[29]);  
			fileChooser.setCurrentDirectory(AppState.getFile());
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.addActionListener((ActionEvent e) -> {
				if (e.getActionCommand().equals(STRINGS[22])) { 
					File file = fileChooser.getSelectedFile();
					if (file != null) {
						if (exportSizes(fileChooser, file)) {
							fileChooser.setDialogVisible(false);
						}
					}
				}
			});
		}
		
		fileChooser.setDialogVisible(true);
	}

	
	private static boolean exportSizes(Component c, File dir) {

		if (!dir.isDirectory()) {
			Dialogs.showWarning(c, STRINGS[1] + dir.getAbsolutePath() + STRINGS[17]); 
			return false;
		}

		String sizeText = sizeField.getText();
		int size;

		try {
			size = Integer.parseInt(sizeText);
		}
		catch (NumberFormatException nfe) {
			Dialogs.showWarning(c, STRINGS[26]);
			return false;
		}

		if (size < 16) {
			Dialogs.showWarning(c, STRINGS[21]);
			return false;
		}

		if (size > 400) {
			Dialogs.showWarning(c, STRINGS[10]);
			return false;
		}
		
		BufferedImage bi = new BufferedImage(10,10,BufferedImage.TYPE_4BYTE_ABGR);  
		Graphics2D g = bi.createGraphics();
		GraphicsConfiguration gc = g.getDeviceConfiguration();
		writeError = null;
		
		ThemeManager tm = ThemeManager.getInstance();
		
		for (int i = 0; i < 4; i++) {
			tm.setPrimaryOption(i > 0);
			tm.setSecondaryOption(i > 1);
			tm.setTertiaryOption(i > 2);
			String suffix = tm.getNameSuffix();
			
			for (IconType iconType : IconType.values()) {
				ResizableIcon icon = IconFactory.getIcon(iconType);
				writeIcon(icon, size, dir, STRINGS[11] + iconType.name() + suffix, gc, null, -1);  
			}

			for (ViewLayout viewLayout : ViewLayout.values()) {
				ResizableIcon icon = IconLoader.create(viewLayout, STRINGS[15]); 
				double multiplier = (viewLayout == ViewLayout.G) ? 2.5 : 1.5; 
				writeIcon(icon, size, dir, STRINGS[14] + viewLayout.name() + suffix, gc, null, multiplier);  
			}

			List<String> scalableList = new ArrayList<>();  
			scalableList.add(STRINGS[6]);  
			scalableList.add(STRINGS[5]);  
			scalableList.add(STRINGS[25]);  
			scalableList.add(STRINGS[28]);  
			scalableList.add(STRINGS[4]);  
			scalableList.add(STRINGS[18]);  
			scalableList.add(STRINGS[9]);  
			scalableList.add(STRINGS[19]);  
			scalableList.add(STRINGS[23]);  
			
			URL[] urls = new URL[1];
			File sepDir = new File(ProjectPaths.getInstallDir(), STRINGS[7]);   
			File jarFile = new File(sepDir, STRINGS[3]); 
			
			try {
				urls[0] = jarFile.toURI().toURL();
			}
			catch (MalformedURLException e) {
				Dialogs.showNotice(c, STRINGS[24]);
			}
			catch (IllegalArgumentException ex) {
				Dialogs.showNotice(c, STRINGS[12]);
			}

			if (urls[0] != null) {
				URLClassLoader ucl = new URLClassLoader(urls);
				
				for (String name : scalableList) {
					Class<?> cls = ClassLoaders.loadClass(ucl, name, null);
					if (cls == null)
						continue;
					Constructor<?> cts = ClassLoaders.findConstructor(cls, null);
					if (cts == null)
						continue;
					Object obj = ClassLoaders.newInstance(cts, null);
					if (!(obj instanceof ResizableIcon))
						continue;
					
					ResizableIcon scaleIcon = (ResizableIcon) obj;
					writeIcon(scaleIcon, size, dir, STRINGS[16] + name + suffix, 
								gc, null, -1); 
				}
			}
		}
		
		tm.setPrimaryOption(false);
		tm.setSecondaryOption(false);
		tm.setTertiaryOption(false);
		
		if (writeError != null) {
			Dialogs.showWarning(c, writeError);
			return false;
		}
		return true;
	}

	
	private static void writeIcon(ResizableIcon icon, int size, File dir, 
			String basename, GraphicsConfiguration gc, DOMImplementation dom, 
			double forceMulti) {
		
		icon.setup(size, size);
		Image image = icon.getImage(gc);
		String filename = basename + "" + size; 
		
		try {
			ImageIO.write((RenderedImage) image, STRINGS[0], new File(dir, filename + STRINGS[27]));  
		}
		catch (IOException ioe) {
			System.err.println(ioe); 
			if (writeError == null)
				writeError = FileUtils.fileErrorMessage(ioe, new File(dir, filename + STRINGS[27]), null);
		}
	}


	private static final String[] STRINGS;

	// Decodes the string table in two passes over the encoded data.
	static {
		String[] decoded = new String[30];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0003';
		int pos = -1;
		outer: while (true) {
			int key = 79;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = ""
								.length();
						chunkLength = '\f';
						pos = -1;
						break;
				}
				key = 80;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x33;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 76;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
