/*
 * Spec for a plain rows x cols matrix of scalars, with 1x1 passed as the element size.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class MatrixSpec extends ParamSpec {

  public MatrixSpec(int rows, int cols, String descr) {
    super(rows, cols, 1, 1, descr);
  }

  public MatrixSpec(int rows, int cols, String descr, String unit) {
    super(rows, cols, 1, 1, descr, unit);
  }

  /**
   * Only this constructor rejects rows below 1.
   */
  public MatrixSpec(int rows, int cols, IPhysicalQuantity reference) {
    super(rows, cols, 1, 1, reference);
    if (rows < 1)
      throw new IllegalArgumentException("'M' must be positive.");
  }


  @Override
  protected String sizeErrorMessage() {
    int[] dims = getDims(1);
    return "A_matrix_of_size_X_expected#" + dims[0] + "x" + dims[1];
  }

  @Override
  protected String valueErrorMessage(int elemIdx) {
    final int[] dims = getDims(1);
    // Items are counted column by column. With 2 rows, index 3 gives row 1 and column 1, reported
    // as row 2, column 2.
    final int row = elemIdx % dims[0];
    final int col = elemIdx / dims[0];
    return "Matrix_item_at_row_X_and_column_Y_is_not_a_scalar#"
        + (row + 1) + "#" + (col + 1);
  }

  /**
   * Produces the same key and position as valueErrorMessage.
   */
  @Override
  protected String elementErrorMessage(int elemIdx) {
    final int[] dims = getDims(1);
    final int row = elemIdx % dims[0];
    final int col = elemIdx / dims[0];
    return "Matrix_item_at_row_X_and_column_Y_is_not_a_scalar#"
        + (row + 1) + "#" + (col + 1);
  }

}
