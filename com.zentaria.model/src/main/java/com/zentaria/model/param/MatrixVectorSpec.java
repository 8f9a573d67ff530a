/*
 * Spec for an M x m matrix whose items are vectors of mvElems entries.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class MatrixVectorSpec extends ParamSpec {

  public MatrixVectorSpec(int M, int m, int mvElems, String descr) {
    super(M, m, mvElems, 1, descr);
    if (M < 1)
      throw new IllegalArgumentException("'M' must be positive.");
  }

  public MatrixVectorSpec(int M, int m, int mvElems, IPhysicalQuantity reference) {
    super(M, m, mvElems, 1, reference);
    if (M < 1)
      throw new IllegalArgumentException("'M' must be positive.");
  }

  @Override
  protected String sizeErrorMessage() {
    int[] dims = getDims(1);
    return "A_matrix_of_size_X_expected#" + dims[0] + "x" + dims[1];
  }

  /**
   * Converts the column-major index to a 1-based row and column and appends the required vector
   * length from level two. For example, with 2 rows index 2 gives row 1, column 2.
   */
  @Override
  protected String valueErrorMessage(int elemIdx) {
    int[] dims = getDims(1);
    int row = elemIdx % dims[0];
    int col = elemIdx / dims[0];
    return "Matrix_item_at_row_X_and_column_Y_must_have_length_Z#"
        + (row + 1) + "#" + (col + 1) + "#" + getDims(2)[0];
  }

  /**
   * Reports the flat 1-based position, not a row and column.
   */
  @Override
  protected String elementErrorMessage(int elemIdx) {
    return "Vector_item_at_position_X_is_undefined#" + (elemIdx + 1);
  }


}
