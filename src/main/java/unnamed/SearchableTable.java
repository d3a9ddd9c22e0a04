package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SearchableTable extends JTable
{
	static JList<?> list;
	static private JLabel label;
	static private Border cachedBorder;
	static private final String[] uiKeys;
	
	static Border defaultBorder()
	{
		Border border = UIManager.getBorder(uiKeys[1]);
		if (border != null)
			return border;
		if (cachedBorder != null)
			return cachedBorder;
		return cachedBorder = ThemeManager.getInstance().getTableBorder();
	}
	
	public SearchableTable(int cols, String[] headers)
	{
		super(new RowTableModel(cols, headers));
		setAutoscrolls(true);
		setDefaultRenderer(TableRow.class, new RowCellRenderer());
		if (headers == null)
		{	// Don't display the (blank) column headers
			getTableHeader().setPreferredSize(new Dimension(0, 0));
		}
	}
	
	@Override
	public void createDefaultColumnsFromModel()
	{
		TableModel model = getModel();
		if (model == null)
			return;
		// Create new columns from the data model info.
		TableColumnModel colModel = getColumnModel();
		while (colModel.getColumnCount() > 0)
		{
			colModel.removeColumn(colModel.getColumn(0));
		}
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			TableColumn column = new ColumnOfTable(this, i);
			addColumn(column);
		}
	}
	
	@Override
	public Color getBackground()
	{
		return list.getBackground();
	}
	
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return new Dimension(0, 0);
	}
	
	@Override
	public int getRowHeight()
	{
		return label.getPreferredSize().height;
	}
	
	@Override
	public int getRowHeight(int row)
	{
		return getRowHeight();
	}
	
	@Override
	public String getToolTipText(MouseEvent event)
	{
		int row = rowAtPoint(event.getPoint());
		int col = columnAtPoint(event.getPoint());
		// Does the cell contents need to be sheared off?
		if (col > 0 && row >= 0)
		{	// Look up the required cell renderer.
			TableCellRenderer cellRenderer = getCellRenderer(row, col);
			Object cellValue = getValueAt(row, col);
			JLabel label = (JLabel)cellRenderer.getTableCellRendererComponent(
				this, cellValue, false, false, row, col);
			FontMetrics metrics = label.getFontMetrics(label.getFont());
			// Compute the visible area, as opposed to the visible rectangle.
			Insets insets = getInsets();
			Rectangle visible = getVisibleRect().intersection(
				new Rectangle(insets.left, insets.top,
				getWidth() - insets.left - insets.right,
				getHeight() - insets.top - insets.bottom));
			// Compute where the cell's contents would be displayed...
			Rectangle bounds = getCellRect(row, col, false);
			int oldWidth = bounds.width;
			int newWidth = label.getPreferredSize().width;
			// ...relative to the table,
			bounds.width = newWidth;
			bounds.height -= metrics.getHeight() / 6 * 2;
			// ...then compare the contents' required area against the
			// visible area, and whether the column's width is sufficient.
			return bounds.width > 0 && (oldWidth < newWidth
				|| visible.contains(bounds) == false) ? label.getText() : null;
		}
		return null;
	}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		if (list != null)
			list.updateUI();
		if (label != null)
			label.updateUI();
	}
	
	final JLabel rendererAt(int row, int col, boolean selected)
	{
		Object value = getValueAt(row, col);
		return (JLabel)getCellRenderer(row, col).getTableCellRendererComponent(
			this, value, selected, false, row, col);
	}
	
	static
	{
		String[] keys = new String[2];
		int count = 0;
		String encrypted = "";
		int length = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		while (true)
		{
			pos++;
			keys[count++] = decodeString(83, decodeChars(encrypted.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length)
				break;
			// Each further chunk is preceded by its length.
			chunkLength = encrypted.charAt(pos);
		}
		uiKeys = keys;
		list = new JList<>();
		label = new JLabel(uiKeys[0]);
	}
	
	private static char[] decodeChars(String encrypted)
	{
		char chars[] = new char[encrypted.toCharArray().length];
		chars = encrypted.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x68;
		}
		return chars;
	}
	
	private static String decodeString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] ^= (key ^ switch (i % 7) {
				case 0 -> 0x43;
				case 1 -> 0x4;
				case 2 -> 0x4a;
				case 3 -> 0x6f;
				case 4 -> 0x4e;
				case 5 -> 0x44;
				default -> 0x68;
			});
		}
		return new String(chars).intern();
	}
}
