/*
 * Presents the files of the ItemPanel's model as a list model, reading them live; refresh reports
 * every row as changed.
 */
package unnamed;

import javax.swing.AbstractListModel;

class ItemListModel extends AbstractListModel<RelativeFile>
{
	final ItemPanel itemPanel;

	ItemListModel(ItemPanel itemPanel)
	{
		this.itemPanel = itemPanel;
	}

	public void refresh()
	{
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public RelativeFile getElementAt(int index)
	{
		return itemPanel.model.getFiles().get(index);
	}

	public int getSize()
	{
		return itemPanel.model.getFiles().size();
	}
}
