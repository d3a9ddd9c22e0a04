package unnamed;

import java.awt.Dimension;

/**
 * A combo box that can measure its preferred size as if it were not
 * editable.
 *
 */
public class AdaptiveComboBox<T> extends UndoableComboBox<T>
{
    private boolean fitToContent, measuring;

    public AdaptiveComboBox(boolean fitToContent, String accessibleName)
	{
		super(accessibleName);
		this.fitToContent = fitToContent;
	}

    public AdaptiveComboBox(String accessibleName)
	{
		super(accessibleName);
	}

    @Override
    public Dimension getPreferredSize()
	{
		Dimension result;
		if (fitToContent && isEditable())
		{
			measuring = true;
			result = super.getPreferredSize();
			measuring = false;
		}
		else
		{
			result = super.getPreferredSize();
		}
		return result;
	}

    @Override
    public boolean isEditable()
	{
		// Reports non-editable while the preferred size is measured.
		if (measuring)
		{
			return false;
		}
		else
		{
			return super.isEditable();
		}
	}

    /**
     * The combo box isn't editable during the updateUI process.
     */
    @Override
    public void updateUI()
    {
        if (fitToContent && isEditable())
        {
            setEditable(false);
            super.updateUI();
            setEditable(true);
        }
        else
        {
            super.updateUI();
        }
    }
}
