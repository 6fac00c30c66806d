package com.renratra.adt.IDTree;

import javax.swing.tree.MutableTreeNode;

/**
 * Makes the tree node that shows a record.
 */
public interface IDTreeNodeFactory<T extends MutableTreeNode> {

	public T createNode(IDTreeNode node);
}
