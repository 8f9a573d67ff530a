/*
 * Moves a child of the node found at path and returns a move with the two indices swapped.
 */
package com.zentaria.model.data;

public class MoveTransaction extends MicroTransaction {
	final int toIndex;
	final int fromIndex;

	public MoveTransaction(final int[] path, final int fromIndex, final int toIndex) {
		super(path);
		this.toIndex = toIndex;
		this.fromIndex = fromIndex;
	}

	@Override
	MicroTransaction apply(final Root target) {
		target.resolve(this.path).moveChildEvent(this.toIndex, this.fromIndex);
		// For example, a move from 2 to 5 returns a move from 5 to 2.
		return new MoveTransaction(this.path, this.toIndex, this.fromIndex);
	}

	@Override
	public String toString() {
		return "MOVE";
	}
}
