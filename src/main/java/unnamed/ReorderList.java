package unnamed;

// A list whose drag reorders are applied to the owner's items
class ReorderList extends DropIndicatorList<ListItem2> {

    final ManageFilesDialog owner;

    ReorderList(ManageFilesDialog owner, String accessibleName) {
        super(accessibleName);
        this.owner = owner;
    }

    public void onReorder(int oldIndex, int newIndex) {
        owner.owner.items.add(newIndex, owner.owner.items.remove(oldIndex));
        ManageFilesDialog.refreshWindow(owner);
        owner.owner.view.refresh(owner.owner.itemsView());
    }

}
