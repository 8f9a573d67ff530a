/*
 * Spec for an M x m matrix whose items are rows x cols matrices. Level-one dims give the outer
 * size and level-two dims give each item's size. Error messages are keys with #-separated 1-based
 * arguments.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class MatrixMatrixSpec extends ParamSpec {


  /**
   * The checks run after super(...), so the superclass has already taken the values when one
   * throws.
   */
  public MatrixMatrixSpec(final int M, final int m, final int rows, final int cols,
      String description) {
    super(M, m, rows, cols, description);
    if (M < 1)
      throw new IllegalArgumentException("'M' must be positive.");
    if (rows < 1)
      throw new IllegalArgumentException("'m' must be positive.");
  }

  public MatrixMatrixSpec(final int M, final int m, final int rows, final int cols,
      IPhysicalQuantity reference) {
    super(M, m, rows, cols, reference);
    if (M < 1)
      throw new IllegalArgumentException("'M' must be positive.");
    if (rows < 1)
      throw new IllegalArgumentException("'m' must be positive.");
  }

  @Override
  protected String sizeErrorMessage() {
    int[] dims = getDims(1);
    return "A_matrix_of_size_X_expected#" + dims[0] + "x" + dims[1];
  }

  @Override
  protected String valueErrorMessage(int elemIdx) {
    int[] dims = getDims(2);
    int[] outerDims = getDims(1);
    // Items are counted column by column. With 3 outer rows, index 4 gives row 1 and column 1,
    // reported as row 2, column 2, followed by the required item size.
    int row = elemIdx % outerDims[0];
    int col = elemIdx / outerDims[0];
    return "Matrix_item_at_row_X_and_column_Y_must_be_a_matrix_of_size_X#"
        + (row + 1) + "#" + (col + 1) + "#" + dims[0] + "x" + dims[1];
  }

  @Override
  protected String elementErrorMessage(int elemIdx) {
    int[] dims = getDims(2);
    // This index is split using the item's own row count from level two, not the outer one.
    int row = elemIdx % dims[0];
    int col = elemIdx / dims[0];
    return "Matrix_item_at_row_X_and_column_Y_is_undefined#"
        + (row + 1) + "#" + (col + 1);
  }


}
