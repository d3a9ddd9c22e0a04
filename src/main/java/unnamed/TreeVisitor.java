package unnamed;

/** Visits the nodes of a {@link GenericTreeNode} tree, parents before children. */
public interface TreeVisitor<T> {

	void visit(GenericTreeNode<T> node);
}
