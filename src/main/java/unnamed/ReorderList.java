package unnamed;

// A list whose drag reorders are applied to the owner's items
class ReorderList extends DropIndicatorList<ListItem2> {

    final ManageFilesDialog owner;

    ReorderList(ManageFilesDialog owner, String accessibleName) {
        super(accessibleName);
        this.owner = owner;
    }

    public void onReorder(int oldIndex, int newIndex) {
        owner.outer.items.add(newIndex, owner.outer.items.remove(oldIndex));
        ManageFilesDialog.refreshWindow(owner);
        owner.outer.fileList.setSelection(owner.outer.getSelection());
    }

}
