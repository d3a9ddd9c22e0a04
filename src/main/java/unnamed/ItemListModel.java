package unnamed;

import javax.swing.AbstractListModel;

class ItemListModel extends AbstractListModel<RelativeFile>
{
	final ItemPanel itemPanel;

	private ItemListModel(ItemPanel is)
	{
		itemPanel = is;
	}

	public void refresh()
	{
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public RelativeFile getElementAt(int index)
	{
		return (RelativeFile) ItemPanelModel.getFiles(itemPanel.model).get(index);
	}

	public int getSize()
	{
		return ItemPanelModel.getFiles(itemPanel.model).size();
	}
}
