package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.ResizableIcon;

/**
 *  Special purpose button.
 */
class ToolbarButton2 extends JButton implements SelectableItem
{
	private ButtonItem item;  
	private ButtonPanel owner;
	private boolean selectedFlag;  
	private boolean painting;

	private ResizableIcon upIcon = new ToggleIcon(false);
	private ResizableIcon downIcon = new ToggleIcon(true);

	private JButton arrowButton = new HoverButton(this);

	private int lockDepth;  
	private boolean inFontChange;  
	private boolean arrowUp, arrowDown; 

	/**
	 *  Constructs a button for the specified item.
	 *
	 @param item The item specifying content for the button.
	 */
	ToolbarButton2(ButtonPanel pa, ButtonItem item, ButtonPanel owner)
	{
		super(item.getLabel());
		this.pa = pa;
		this.owner = owner;

		setModel(new ButtonStateModel(this, pa));
		this.item = item;

		super.setMargin(new Insets(2, 2, 2, 2));
		setDefaultCapable(false);
		updateIcon(true, false);

		addActionListener(ButtonPanel.actionHandler);
		addMouseListener(ButtonPanel.mouseHandler);
		setToolTipText("");

		addMouseListener( new ButtonMouseListener( this, pa ) );

		add(arrowButton);

	}

	/**
	 * Lays out the button, sizes the icons and places the arrow button
	 * in the top right corner.
	 */

	public void doLayout()
	{
		lockDepth++;

		super.doLayout();
		lockDepth--;

		int h = Math.min(getHeight(), getWidth())/2;
		upIcon.setup(h, h);
		downIcon.setup(h, h);
		Dimension size = arrowButton.getPreferredSize();
		arrowButton.setSize(size);

		Border border = getBorder();
		Insets insets;
		if (border != null)
		{
			insets = border.getBorderInsets(this);
		}
		else
		{
			insets = new Insets(0, 0, 0, 0);
		}

		Point p = new Point(getWidth()-arrowButton.getWidth()-insets.right,
				insets.top);
		arrowButton.setLocation(p);
	}

	/**
	 * Returns the number of sub-components, or zero while the button's own
	 * layout or size is being computed, so that the arrow button does not
	 * affect it.
	 */

	public int getComponentCount(  )
	{
		if (lockDepth > 0 )
		{
			return 0;
		}
		else
		{
			return super.getComponentCount();
		}
	}

	/**
	 * Returns an array of all sub-components, or an empty array while the
	 * button's own layout or size is being computed.
	 */

	public Component[] getComponents(  )
	{ 
		if (lockDepth > 0)
		{
			return new Component[0];
		}
		else 
		{
			return super.getComponents();
		}
	}

	/**
	 * Computes the size without the arrow button.
	 */

	public Dimension getMaximumSize(  )
	{
		lockDepth++;
		Dimension result = super.getMaximumSize();
		lockDepth--;

		return result;
	}

	/**
	 * Computes the size without the arrow button.
	 */

	public Dimension getMinimumSize(  )
	{
		lockDepth++;
		Dimension result = super.getMinimumSize();
		lockDepth--;

		return result;
	}

	/**
	 * Computes the size without the arrow button.
	 */

	public Dimension getPreferredSize(  )
	{
		lockDepth++;
		Dimension result = super.getPreferredSize();
		lockDepth--;

		return result;
	}

	/**
	 *  Gets the text for the button.
	 *
	 @return The item's text, or the superclass text before the item is set.
	 */

	public String getText()
	{
		if (item == null)
		{
			return super.getText();
		}

		return item.getLabel();
	}

	/**
	 * Returns the tool tip for the button, taken from its item.
	 */

	public String getToolTipText( MouseEvent evt )
	{
		return item.getToolTip();
	}

	/**
	 *  Gets the selected state of the button.
	 *
	 @return True if selected.
	 *
	 */


	public boolean isSelected()
	{
		if (selectedFlag)
		{
			return true;
		}
		else
		{
			return super.isSelected();
		}
	}

	/**
	 * Paints the button, then an up or down arrow over it as the item
	 * requires.
	 */

	public void paintComponent(Graphics g)
	{
		painting = true;
		super.paintComponent(g);

		// Override the parent so that the arrow is drawn over the content.

		arrowUp = item.isUpMarked();
		arrowDown = item.isDownMarked();

		if (arrowUp)
		{
			ArrowPainter.paintUp(g, this);
			arrowUp = true;
		}
		else if (arrowDown)
		{
			ArrowPainter.paintDown(g, this);
			arrowDown = true;
		}

		painting = false;
	}

	/**
	 *  Sets the font and resizes the icon to fit it, unless the icon
	 * is being changed.
	 *
	 * @param font The new font for the button.
	 */

	public void setFont(Font font)
	{
		if ( inFontChange )
		{
			return;
		}

		super.setFont(font);
		updateIcon(false, false);
	}


	public void setSelectedFlag(boolean flag)
	{
		selectedFlag = flag;
	}

	/**
	 * Alters the icon to fit the button font.
	 */

	public void updateUI()
	{
		super.updateUI();
		updateIcon(false, false);
	}

	 /**
	  * Repaints if the item's arrows changed since the last paint.
	  */

	 private void refreshIfChanged()
	 {
		 if (item.isUpMarked() != arrowUp || item.isDownMarked() != arrowDown)
		 {
			 repaint();
		 }
	 }

	/**
	 *  Alters the icon to fit the button font.
	 *
	 @param force If true, sets an icon even if the button has none.
	 @param doCreate If true, replaces the icon even if its size already fits the font.
	 */

	private void updateIcon(boolean force, boolean doCreate)
	{
		Icon oldIcon = getIcon();

		if (!force && oldIcon == null)
		{
			return;
		}

		Font font = getFont();
		FontMetrics metrics = getFontMetrics(font);
		int height = metrics.getHeight();

		if (doCreate || oldIcon == null || oldIcon.getIconWidth() != height ||
				oldIcon.getIconHeight() != height)
		{
			inFontChange = true;
			Icon newIcon = item.createIcon(height, height, oldIcon);
			setIcon(newIcon);
			inFontChange = false;
			revalidate();
		}
	}

	static ResizableIcon getUpIcon(ToolbarButton2 button){ return button.upIcon; }
	static ResizableIcon getDownIcon(ToolbarButton2 button){ return button.downIcon;}
	static ButtonItem getItem(ToolbarButton2 button){ return button.item;}
	static boolean isPainting(ToolbarButton2 button){ return button.painting;}
	static boolean isSelectedFlag(ToolbarButton2 button){ return button.selectedFlag;}
	static JButton getArrowButton(ToolbarButton2 button){ return button.arrowButton;}
	static ButtonPanel getOwner(ToolbarButton2 button){return button.owner;}
	static void refreshState(ToolbarButton2 button){ button.refreshIfChanged(); }
	static void updateIconOf(ToolbarButton2 button, boolean force, boolean doCreate){ button.updateIcon(force, doCreate);}

	final ButtonPanel pa;


}
