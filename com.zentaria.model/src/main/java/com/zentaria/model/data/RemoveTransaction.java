/*
 * Holds a node taken from a parent at a given index. Applying it inserts the node back there,
 * revives it and returns an AddTransaction for that slot. cleanup disposes the node for good.
 */
package com.zentaria.model.data;

public class RemoveTransaction extends MicroTransaction {

	private final int index;

	/** The removed node, inserted again when this transaction is applied. */
	private final Node node;

	RemoveTransaction(int[] path, int index, Node node) {
		super(path);
		this.index = index;
		this.node = node;
	}

	@Override
	MicroTransaction apply(Root root) {
		Node parent = root.resolve(path);
		// A missing parent or child list means the path no longer fits the tree, so this fails
		// before inserting anything.
		if (parent == null || parent.children == null) {
			throw new IndexOutOfBoundsException("Incorrect model state");
		}
		parent.applyInsertChild(node, index);
		node.resurrect();
		return new AddTransaction(path, index);
	}

	@Override
	protected void cleanup() {
		node.finalDispose();
	}

	@Override
	public String toString() {
		return "REMOVE " + node;
	}
}
