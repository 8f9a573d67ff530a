/*
 * Spec for a vector of m items, each a matrix of rows by cols, passed to ParamSpec as dimensions
 * (m, 1, rows, cols). Error messages are keys followed by '#'-separated arguments with 1-based
 * positions.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class VectorMatrixSpec extends ParamSpec {


	public VectorMatrixSpec(int m, int rows, int cols, String descr) {
		super(m, 1, rows, cols, descr);
		// Rejects a row count below 1 after the base constructor has run.
		if (rows < 1) {
			throw new IllegalArgumentException("'m' must be positive.");
		}
	}

	public VectorMatrixSpec(int m, int rows, int cols, IPhysicalQuantity quant) {
		super(m, 1, rows, cols, quant);
		if (rows < 1) {
			throw new IllegalArgumentException("'m' must be positive.");
		}
	}

	@Override
	protected String sizeErrorMessage() {
		return "A_vector_of_length_X_expected#" + getDims(1)[0];
	}

	@Override
	protected String valueErrorMessage(int pos) {
		int[] rowColumn = getDims(2);
		return "Vector_item_at_position_X_must_be_a_matrix_of_size_Y#"
				+ (pos + 1) + "#" + rowColumn[0] + "x" + rowColumn[1];
	}
	
	@Override
	protected String elementErrorMessage(final int pos) {
		int[] rowColumn = getDims(2);
		// The flat position is read column by column: with 3 rows, pos 7 gives row 7 % 3 + 1 = 2
		// and column 7 / 3 + 1 = 3.
		int row = pos % rowColumn[0];
		int col = pos/rowColumn[0];
		return "Matrix_item_at_row_X_and_column_Y_is_undefined#"
		+ (row + 1) + "#" + (col + 1);
	}

}
