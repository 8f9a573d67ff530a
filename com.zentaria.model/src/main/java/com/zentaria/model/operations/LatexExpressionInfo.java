/*
 * Expression info of LaTeX type whose element dimension always resolves to Integer.MIN_VALUE.
 */
package com.zentaria.model.operations;

public class LatexExpressionInfo extends ScalarExpressionInfo {
   public int resolveEdim() {
      return Integer.MIN_VALUE;
   }

   public ExprType getExprType() {
      return ExprType.LATEX;
   }
}
