package com.zentaria.model.data;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/**
 * Micro transaction for an operation that is not represented by a node.
 * Subclasses implement the revert of the operation themselves.
 */
public abstract class ExternalMicroTransaction extends MicroTransaction {

	public ExternalMicroTransaction(int[] edits) {
		super(edits);
	}

	/** {@inheritDoc} */
	@Override
	final MicroTransaction apply(Root root) {
		// Applying this transaction means reverting the external operation; the returned
		// transaction redoes it.
		return doRevert(root);
	}

	/**
	 * Reverts the operation and returns the inverse transaction.
	 * 
	 * @param root the root
	 * @return the micro transaction
	 */
	public abstract MicroTransaction doRevert(Root root);

	/**
	 * Helper method. Returns the PrimitiveModelEntity referred to by the path
	 * of this object.
	 * 
	 * @param root the root
	 * @return the primitive model entity
	 */
	protected PrimitiveModelEntity resolveEntity(Root root) {
		// Returns null when there is no path or the path no longer resolves.
		Node node = (this.path != null) ? root.resolve(this.path) : null;
		return (node != null) ? node.getObjectEntity() : null;
	}
}
