/*
 * One node operation addressed by an index path into a Root; apply performs it and returns a
 * transaction, and chain links transactions together.
 */
package com.zentaria.model.data;

// A single Node operation
abstract public class MicroTransaction {
	final int[] path;

	private MicroTransaction previous;

	MicroTransaction(int[] path) {
		this.path = path;
	}

	MicroTransaction chain(MicroTransaction previous) {
		// Stores this as the argument's previous and returns the argument; linking an argument a
		// second time throws.
		if (previous.previous != null) {
			throw new IllegalArgumentException();
		} else {
			previous.previous = this;
			return previous;
		}
	}

	// Returns the transaction chained before this one.
	protected MicroTransaction getPrevious() {
		return this.previous;
	}

	abstract MicroTransaction apply(Root target);

	protected void cleanup() {
	}

	protected boolean canMerge() {
		return false;
	}
}
