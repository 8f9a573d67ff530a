/*
 * Marks a child inserted at index under the node at path. Applying it removes that child and
 * returns a RemoveTransaction holding the removed node.
 */
package com.zentaria.model.data;

public class AddTransaction extends MicroTransaction {

	final int index;

	AddTransaction(int[] path, int index) {

		super(path);
		this.index = index;
	}

	@Override
	MicroTransaction apply(Root m) {

		Node n = m.resolve(path);
		if (n == null) {
			throw new IndexOutOfBoundsException("Incorrect_model_state");
		}

		Node r = n.applyRemoveChild(index);
		return new RemoveTransaction(path, index, r);
	}

	@Override
	public String toString() {

		return "ADD";
	}
}
