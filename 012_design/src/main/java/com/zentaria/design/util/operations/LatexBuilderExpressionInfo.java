package com.zentaria.design.util.operations;

import com.zentaria.model.operations.ExpressionInfo;

/**
 * The LaTeX form of BuilderExpressionInfo; it also reports no element dimension.
 */
public class LatexBuilderExpressionInfo
  extends ExpressionInfo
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
