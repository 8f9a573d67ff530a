/*
 * Spec for a vector of m scalars, passed to ParamSpec as dimensions (m, 1, 1, 1). Each error
 * message is a message key followed by '#'-separated arguments, with positions made 1-based, so
 * pos 0 is reported as item 1.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class VectorSpec extends ParamSpec {


	public VectorSpec(int m, String descr) {
		super(m, 1, 1, 1, descr);
	}

	public VectorSpec(int m, String[] labels) {
		super(m, 1, 1, 1, labels);
	}

	public VectorSpec(int m, String unit, String descr) {
		super(m, 1, 1, 1, unit, descr);
	}

	public VectorSpec(int m, IPhysicalQuantity quant) {
		super(m, 1, 1, 1, quant);
	}

	/** EMF form: the quantity's description, and its unit (setPhysicalIdentifier's EMF form). */
	public VectorSpec(int m, com.zentaria.model.internal.physics.IPhysicalQuantity quant) {
		super(m, 1, 1, 1, quant.descr());
		setPhysicalIdentifier(quant);
	}

	@Override
	protected String sizeErrorMessage() {
		// The expected length is appended after '#' as the argument of the key.
		return "A_vector_of_length_X_expected#" + getDims(1)[0];
	}

	@Override
	protected String valueErrorMessage(int pos) {
		return "Vector_item_at_position_X_is_undefined_or_not_a_scalar#"
		  + (pos + 1);
	}

	@Override
	protected String elementErrorMessage(int pos) {
		return "Vector_item_at_position_X_is_undefined_or_not_a_scalar#"
		  + (pos + 1);
	}

}
