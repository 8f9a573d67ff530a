/*
 * Checks that a square matrix value follows the symmetry set in the spec's edit-field annotations,
 * then applies the superclass regular-expression check to the original value.
 */
package com.zentaria.model.param;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;

public class MatrixRegularExpressionCheck extends RegularExpressionPropCheck {

  private final ParamSpec spec;

  public MatrixRegularExpressionCheck(String errorMsg, ParamSpec spec) {
    this("\\S.*", errorMsg, spec);
  }


  public MatrixRegularExpressionCheck(String pattern, String errorMsg, ParamSpec spec) {
    super(pattern, errorMsg);
    this.spec = spec;
  }

  @Override
  public boolean isValid(String[][] value) {
    int[] dims = spec.getDims(1);
    int[] elemDims = spec.getDims(2);
    int rank = 1;
    // When both inner dims exceed 1 each item is a matrix and is checked separately. Otherwise the
    // outer matrix is checked, with its entries read from column 0.
    if (elemDims[0] > 1 && elemDims[1] > 1) {
      rank = 2;
      dims = elemDims;
    }
    // Symmetry needs a square shape, so a non-square matrix is invalid.
    if (dims[0] != dims[1])
      return false;
    // A value that cannot be expanded is invalid.
    String[][] expandedValue = spec.expand(value, false);
    if (expandedValue == null)
      return false;

    PropAnnotationInfo.EditFieldInfo.MatrixSymmetry matrixSym =
        PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.FULL;
    PropAnnotationInfo.EditFieldInfo edinfo = spec.getAnnotations().getEditFieldInfo();
    if (edinfo != null && edinfo.getMatrixSymmetry() != null)
      matrixSym = edinfo.getMatrixSymmetry();

    // In the item case each row of value is one matrix, and they are visited from last to first.
    final int nMats = rank == 2 ? value.length : 1;
    for (int iMat = nMats; iMat > 0;) {
      iMat--;
      String diagAtLevel = null; // enforce equality of entries on diagonal
      for (int row = 0; row < dims[0]; row++) {
        // Only the upper triangle is walked, and each entry is compared with its mirror using
        // column-major indexes. For example, in a 3x3 matrix entry (0,2) is index 6 and its mirror
        // is index 2.
        for (int col = row; col < dims[1]; col++) {
          final String upper =
              rank == 2 ? expandedValue[iMat][row + dims[0] * col].trim()
                  : expandedValue[row + dims[0] * col][0].trim();
          final String lower =
              rank == 2 ? expandedValue[iMat][col + dims[0] * row].trim()
                  : expandedValue[col + dims[0] * row][0].trim();
          // Mirrored pairs that are both blank are skipped.
          if (upper.length() == 0 && lower.length() == 0)
            continue;
          switch (matrixSym) {
            // Every diagonal entry must equal the first one seen, and every off-diagonal pair must
            // be the literal text 0.
            case ISOTROPIC:
              if (row == col)
                if (diagAtLevel == null)
                  diagAtLevel = upper;
                else if (!diagAtLevel.equals(upper))
                  return false;
              if (row != col && !(upper.equals("0") && lower.equals("0")))
                return false;
              break;
            case DIAGONAL:
              if (row != col && !(upper.equals("0") && lower.equals("0")))
                return false;
              break;
            // Mirrored entries must match as trimmed text, so 1 and 1.0 count as different.
            case SYMMETRIC:
            case SYMMETRIC_OFF_DIAGONAL:
              if (row != col && !upper.trim().equals(lower.trim()))
                return false;
              break;
            default:
              break;
          }
        }
      }
    }
    return super.isValid(value);
  }


}
