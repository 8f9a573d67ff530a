/*
 * Scalar expression info whose type reports BUILDER_LATEX and whose edim always resolves to
 * Integer.MIN_VALUE instead of a computed value.
 */
package com.zentaria.design.util.operations;

import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.ScalarExpressionInfo;

public class LatexBuilderExpressionInfo
  extends ScalarExpressionInfo
{
  public int resolveEdim()
  {
    return Integer.MIN_VALUE;
  }
  
  public ExpressionInfo.ExprType getExprType()
  {
    return ExpressionInfo.ExprType.BUILDER_LATEX;
  }
}
