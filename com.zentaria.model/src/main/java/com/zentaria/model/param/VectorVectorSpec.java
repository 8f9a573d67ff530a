/*
 * Spec for a vector of m items that are each a vector of rows scalars, given to ParamSpec as
 * dimensions (m, 1, rows, 1).
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class VectorVectorSpec extends ParamSpec {


	public VectorVectorSpec(int m, int rows, String descr) {
		super(m, 1, rows, 1, descr);
	}

	public VectorVectorSpec(int m, int rows, IPhysicalQuantity quant) {
		super(m, 1, rows, 1, quant);
	}

	@Override
	protected String sizeErrorMessage() {
		return "A_vector_of_length_X_expected#" + getDims(1)[0];
	}

	@Override
	protected String valueErrorMessage(int pos) {
		// Reports the 1-based item position and the expected inner length: for pos 2 and 3 rows
		// the key is followed by "#3#3".
		return "Vector_item_at_position_X_must_have_length_Y#"
		+ (pos + 1) + "#" + getDims(2)[0];
	}

	@Override
	protected String elementErrorMessage(int pos) {
		return "Vector_item_at_position_X_is_undefined#" + (pos + 1);
	}

}
