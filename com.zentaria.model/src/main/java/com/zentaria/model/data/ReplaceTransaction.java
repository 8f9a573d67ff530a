/*
 * Puts the held node at index under the parent and returns a ReplaceTransaction holding the old
 * child, so applying that result swaps them back. cleanup disposes the held node.
 */
package com.zentaria.model.data;

public class ReplaceTransaction extends MicroTransaction {

	final int index;
	/** node to replace with */
	final Node node;
	ReplaceTransaction(int[] path, int index, Node node) {
		super(path);
		this.index = index;
		this.node = node;
	}

	@Override
	MicroTransaction apply(Root root) {
		Node parent = root.resolve(path);
		if(parent == null) {
			throw new IndexOutOfBoundsException("Incorrect_model_state");
		}
		Node old = parent.applyReplaceChild(index, node);
		node.resurrect();
		return new ReplaceTransaction(path, index, old);
	}

	@Override
	public String toString() {
		return "REPLACE " + node;
	}

	@Override
	protected void cleanup() {
		super.cleanup();
		if (node != null) {
			node.finalDispose();
		}
	}

}
