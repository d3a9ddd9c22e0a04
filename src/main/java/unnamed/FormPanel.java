package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * A panel that lays out its components in rows, left to right, on a
 * GridBagLayout. Each add method takes flags that place the component in its cell:
 * <pre>
 * 0x0001 the component ends its row      0x0080 gap on the left
 * 0x0002 fill the cell horizontally      0x0100 gap on the right
 * 0x0004 fill the cell vertically        0x0200 gap above
 * 0x0008 take extra width                0x0400 gap below
 * 0x0010 take extra height               0x0800 indent from the left
 * 0x0020 take more of the extra width    0x1000 stick to the top
 * 0x0040 take more of the extra height   0x2000 stick to the bottom
 *                                        0x4000 stick to the right
 *                                        0x8000 stick to the left
 * </pre>
 * A gap is {@link #offset} pixels wide. Button labels are given in one string,
 * each label followed by '|'.
 */
public class FormPanel extends JPanel {

	/** The gap of a panel of scale 1, in pixels. */
	static int baseOffset = 6;

	/** The gap of this panel, in pixels. */
	int offset;

	private GridBagConstraints lastConstraints;
	private Component lastComponent;
	private double nextWeight = 1.0;
	private int columns = 1;
	private JButton defaultButton;

	public FormPanel() {
		this(1.0);
	}

	/** @param scale the size of the gaps relative to the usual ones */
	public FormPanel(double scale) {
		super(new GridBagLayout());
		this.offset = (int) (baseOffset * scale + 0.5);
	}

	/** Adds the component to the current row, placed by the flags; returns it. */
	@Override
	public Component add(Component component, int flags) {
		return addWithInsets(component, flags, 0, 0);
	}

	/** Adds the component spanning the given number of columns. */
	public Component addSpanning(Component component, int flags, int columnCount) {
		int saved = this.columns;
		this.columns = columnCount;
		try {
			return add(component, flags);
		} finally {
			this.columns = saved;
		}
	}

	/** Adds the component with extra gaps above and below (vertical) and on both sides (horizontal). */
	public Component addWithInsets(Component component, int flags, int vertical, int horizontal) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = (flags & 0x1) != 0 ? GridBagConstraints.REMAINDER : this.columns;
		boolean fillH = (flags & 0x2) != 0, fillV = (flags & 0x4) != 0;
		c.fill = fillH ? (fillV ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
				: (fillV ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE);
		c.weightx = ((flags & 0x8) != 0 ? this.nextWeight : 0) + ((flags & 0x20) != 0 ? this.nextWeight : 0);
		c.weighty = ((flags & 0x10) != 0 ? this.nextWeight : 0) + ((flags & 0x40) != 0 ? this.nextWeight : 0);
		this.nextWeight = 1.0;
		c.insets = new Insets(
				((flags & 0x200) != 0 ? this.offset : 0) + vertical,
				((flags & 0x80) != 0 ? this.offset : 0) + ((flags & 0x800) != 0 ? 3 * this.offset : 0) + horizontal,
				((flags & 0x400) != 0 ? this.offset : 0) + vertical,
				((flags & 0x100) != 0 ? this.offset : 0) + horizontal);
		c.anchor = anchorOf(flags);
		super.add(component, c);
		this.lastComponent = component;
		this.lastConstraints = c;
		return component;
	}

	private static int anchorOf(int flags) {
		boolean top = (flags & 0x1000) != 0, bottom = (flags & 0x2000) != 0;
		boolean right = (flags & 0x4000) != 0, left = (flags & 0x8000) != 0;
		if (top) {
			return left ? GridBagConstraints.NORTHWEST : right ? GridBagConstraints.NORTHEAST : GridBagConstraints.NORTH;
		}
		if (bottom) {
			return left ? GridBagConstraints.SOUTHWEST : right ? GridBagConstraints.SOUTHEAST : GridBagConstraints.SOUTH;
		}
		return left ? GridBagConstraints.WEST : right ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
	}

	/** Adds the component in the column gridx of the next free row there, spanning columnCount columns. */
	public Component addRow(Component component, int flags, int columnCount, int gridx) {
		addSpanning(component, flags, columnCount);
		GridBagLayout layout = (GridBagLayout) getLayout();
		GridBagConstraints c = layout.getConstraints(component);
		c.gridx = gridx;
		layout.setConstraints(component, c);
		return component;
	}

	/** Adds the component taking the given share of the extra space. */
	public Component addRow(Component component, int flags, double weight) {
		setWeight(weight);
		return add(component, flags);
	}

	/** Adds a label with the text; returns it. */
	public JLabel addLabel(String text, int flags) {
		JLabel label = new JLabel(text);
		add(label, flags);
		return label;
	}

	/** Adds a label spanning the given number of columns. */
	public JLabel addSpanLabel(String text, int flags, int columnCount) {
		JLabel label = new JLabel(text);
		addSpanning(label, flags, columnCount);
		return label;
	}

	public JCheckBox addCheckBox(String text, int flags, boolean selected) {
		JCheckBox box = new JCheckBox(text, selected);
		add(box, flags);
		return box;
	}

	/** Adds an empty cell, e.g. one that takes the extra space. */
	public void addSpacer(int flags) {
		Dimension none = new Dimension(0, 0);
		add(new Box.Filler(none, none, none), flags);
	}

	/** Adds the component filling its cell and taking extra width and height; the row stays open. */
	public void addFill(Component component) {
		add(component, 0x1e);
	}

	/** Sets the share of extra space that the next component takes (1 by default). */
	public void setWeight(double weight) {
		this.nextWeight = weight;
	}

	/** Sets the number of columns each following component spans (1 by default). */
	public void setColumns(int columnCount) {
		this.columns = columnCount;
	}

	/** Adds one button; its action command is its label. */
	public JButton addButton(String label, int flags, ActionListener listener) {
		JButton button = createButton(label, listener);
		add(button, flags);
		return button;
	}

	/** Adds a bar of buttons laid out along the BoxLayout axis. */
	public ButtonBar addButtonBar(String labels, int axis, ActionListener listener, int flags) {
		ButtonBar bar = new ButtonBar(axis);
		for (String label : splitLabels(labels)) {
			bar.add(createButton(label, listener));
		}
		add(bar, flags);
		return bar;
	}

	/**
	 * Adds the row of buttons that closes a dialog. The button labelled defaultLabel
	 * (which may be null) becomes the default button of the window.
	 */
	public OffsetPanel addButtonRow(String labels, String defaultLabel, int flags, ActionListener listener) {
		String[] names = splitLabels(labels);
		String[] defaultNames = defaultLabel == null ? new String[0] : splitLabels(defaultLabel);
		int defaultIndex = -1;
		for (int i = 0; i < names.length; i++) {
			if (defaultNames.length > 0 && names[i].equals(defaultNames[0])) {
				defaultIndex = i;
			}
		}
		OffsetPanel row = new OffsetPanel(this, defaultIndex);
		for (int i = 0; i < names.length; i++) {
			JButton button = createButton(names[i], listener);
			row.add(button);
			if (i == defaultIndex) {
				this.defaultButton = button;
			}
		}
		add(row, flags);
		installDefaultButton();
		return row;
	}

	private static JButton createButton(String label, ActionListener listener) {
		JButton button = new JButton(label);
		button.setActionCommand(label);
		if (listener != null) {
			button.addActionListener(listener);
		}
		return button;
	}

	private static String[] splitLabels(String labels) {
		return java.util.Arrays.stream(labels.split("\\|")).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}

	/** Ends the layout: the last component ends its row, and the panel is laid out again. */
	public void finishLayout() {
		if (this.lastConstraints != null && this.lastConstraints.gridwidth != GridBagConstraints.REMAINDER
				&& getLayout() instanceof GridBagLayout && this.lastComponent.getParent() == this) {
			this.lastConstraints.gridwidth = GridBagConstraints.REMAINDER;
			((GridBagLayout) getLayout()).setConstraints(this.lastComponent, this.lastConstraints);
		}
		revalidate();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		installDefaultButton();
	}

	private void installDefaultButton() {
		JRootPane root = getRootPane();
		if (this.defaultButton != null && root != null && root.getDefaultButton() == null) {
			root.setDefaultButton(this.defaultButton);
		}
	}

	/** A form that is not a row of another form keeps a gap to its edges. */
	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		if (getBorder() == null && !(getParent() instanceof FormPanel)) {
			insets = new Insets(insets.top + this.offset, insets.left + this.offset, insets.bottom + this.offset,
					insets.right + this.offset);
		}
		return insets;
	}
}
