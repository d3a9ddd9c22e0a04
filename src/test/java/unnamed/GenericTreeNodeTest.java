/*
 * Builds two one-level string trees and syncs the first one to the second. Each handler call is
 * logged as a sign, the child and its index, and the result is then walked to check its node
 * order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Syncing a tree with another reports each insert, change and removal at the child's index. */
class GenericTreeNodeTest {

	private static GenericTreeNode<String> tree(String root, String... children) {
		GenericTreeNode<String> node = new GenericTreeNode<>(root, null, true, false);
		for (String child : children) {
			node.addChild(node.createChild(child, false, false));
		}
		return node;
	}

	@Test
	void syncReportsChangesAtTheirIndices() {
		GenericTreeNode<String> target = tree("r", "a", "b", "c");
		List<String> events = new ArrayList<>();
		target.syncChildren(tree("r", "a", "c", "d"), new TreeUpdateHandler<String>() {
			@Override
			public void nodeInserted(GenericTreeNode<String> parent, int index, GenericTreeNode<String> child) {
				events.add("+" + child + "@" + index);
			}

			@Override
			public void nodeChanged(GenericTreeNode<String> parent, int index, GenericTreeNode<String> child) {
				events.add("~" + child + "@" + index);
			}

			@Override
			public void nodeRemoved(GenericTreeNode<String> parent, int index, GenericTreeNode<String> child) {
				events.add("-" + child + "@" + index);
			}
		});
		// "a" and "c" are reported as changed at their new indices, and "d" as inserted at 3. The
		// removal of "b" comes last and carries its original index 1.
		assertEquals("[~a@0, ~c@2, +d@3, -b@1]", events.toString());
		List<String> visited = new ArrayList<>();
		target.traverse(node -> visited.add(node.toString()));
		// traverse visits the root before its children, and the children in order. After the sync,
		// "b" is gone and "d" follows "c".
		assertEquals("[r, a, c, d]", visited.toString());
	}
}
