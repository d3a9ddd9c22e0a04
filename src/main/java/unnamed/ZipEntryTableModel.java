package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the entries of a zip file.
 */
class ZipEntryTableModel extends AbstractTableModel
{
	private ZipEntry originalEntries[];
	private ZipEntry entries[];
	private Comparator<ZipEntry> comparator;
	final ZipViewerDialog dialog;
	
	ZipEntryTableModel(ZipViewerDialog parent, Comparator comparator)
	{
		dialog = parent;
		this.comparator = comparator;
	}
	
	@Override
	public int getColumnCount()
	{
		return 4;
	}
	
	@Override
	public String getColumnName(int col)
	{
		return switch (col) {
			case 0 -> columnNames[1];
			case 1 -> columnNames[0];
			case 2 -> columnNames[2];
			case 3 -> columnNames[3];
			default -> null;
		};
	}
	
	public ZipEntry[] getEntries()
	{
		return entries;
	}
	
	@Override
	public int getRowCount()
	{
		return entries == null ? 0 : entries.length;
	}
	
	@Override
	public Object getValueAt(int row, int col)
	{
		if (entries == null || row >= entries.length)
			return null;
		ZipEntry entry = entries[row];
		switch (col)
		{
			case 0:
				return (new File(entry.getName())).getName();
			case 1:
			{	// The directory part, ending with a separator.
				String path = (new File(entry.getName())).getParent();
				if (path == null || path.endsWith(File.separator))
					return path;
				return path + File.separator;
			}
			case 2:
				ZipViewerDialog.startTime.setTime(entry.getTime());
				return ZipViewerDialog.dateFormat.format(ZipViewerDialog.startTime);
			case 3:
				return ZipViewerDialog.numberFormat.format(entry.getSize());
			default:
				return null;
		}
	}
	
	public boolean loadEntries(ZipFile zipFile, Component parent, Charset charSet)
	{
		if (zipFile == null)
		{	// No entries.
			entries = null;
			originalEntries = null;
			fireTableDataChanged();
			return true;
		}
		
		int count = zipFile.size();
		entries = new ZipEntry[count];
		originalEntries = new ZipEntry[count];
		Enumeration enumerator = zipFile.entries();
		for (int i = 0; enumerator.hasMoreElements(); i++)
		{
			try
			{
				entries[i] = (ZipEntry)enumerator.nextElement();
			}
			catch (IllegalArgumentException ex)
			{	// The entry's file name could not be decoded,
				// so creating the ZipEntry object failed.
				entries = null;
				originalEntries = null;
				fireTableDataChanged();
				String message = ZipViewerDialog.describeCharsetError(ex, charSet);
				if (message == null)
					throw ex;
				Dialogs.showWarning(parent, message);
				return false;
			}
			originalEntries[i] = entries[i];
		}
		sortEntries();
		fireTableDataChanged();
		return true;
	}
	
	public void sortEntries()
	{
		if (entries == null)
			return;
		if (dialog.sortMode == SortOrder.SORT_ORIGINAL && originalEntries != null)
		{	// Restore the order to what it originally was.
			System.arraycopy(originalEntries, 0, entries, 0, originalEntries.length);
		}
		else
		{	// Sort using the current criteria.
			Arrays.sort(entries, comparator);
		}
	}
	
	/** The column titles. */
	private static final String[] columnNames;
	
	static
	{
		String[] names = new String[4];
		int count = 0;
		String encrypted = "";
		int length = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		// The first block is decoded with key 49, the second with key 1.
		int key = 49;
		while (true)
		{
			pos++;
			names[count++] = decodeString(key, decodeChars(encrypted.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < length)
			{	// Each further chunk is preceded by its length.
				chunkLength = encrypted.charAt(pos);
				continue;
			}
			if (key == 1)
				break;
			encrypted = "";
			length = "".length();
			chunkLength = '\u0004';
			pos = -1;
			key = 1;
		}
		columnNames = names;
	}
	
	private static char[] decodeChars(String encrypted)
	{
		char chars[] = new char[encrypted.toCharArray().length];
		chars = encrypted.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x60;
		}
		return chars;
	}
	
	private static String decodeString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] ^= (key ^ switch (i % 7) {
				case 0 -> 0x50;
				case 1 -> 0x4;
				case 2 -> 0x33;
				case 3 -> 0x13;
				case 4 -> 0x74;
				case 5 -> 0x5c;
				default -> 0x60;
			});
		}
		return new String(chars).intern();
	}
}
