package unnamed;

/** Told of each change that {@link GenericTreeNode#syncChildren} makes to a tree. */
public interface TreeUpdateHandler<T> {

	/** The child was added to parent at index. */
	void nodeInserted(GenericTreeNode<T> parent, int index, GenericTreeNode<T> child);

	/** The child at index of parent got a new user object (parent is null for the root). */
	void nodeChanged(GenericTreeNode<T> parent, int index, GenericTreeNode<T> child);

	/** The child was removed from parent; it was at index. */
	void nodeRemoved(GenericTreeNode<T> parent, int index, GenericTreeNode<T> child);
}
