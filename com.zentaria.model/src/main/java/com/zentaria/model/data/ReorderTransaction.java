/*
 * Reorders the children of the node at path and returns a ReorderTransaction built from the order
 * that reorderInternal hands back.
 */
package com.zentaria.model.data;

public class ReorderTransaction extends MicroTransaction {

	final int[] order;

	ReorderTransaction(int[] path, int[] order) {
		super(path);
		this.order = order;
	}

	@Override
	MicroTransaction apply(Root root) {
		Node node = root.resolve(path);
		int[] order = node.reorderInternal(this.order);
		return new ReorderTransaction(path, order);
	}

	@Override
	public String toString() {
		return "REORDER";
	}
}
