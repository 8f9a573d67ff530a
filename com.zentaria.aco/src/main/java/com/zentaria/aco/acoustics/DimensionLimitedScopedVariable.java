package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;

public class DimensionLimitedScopedVariable
  extends ScopedVariableBase
{
  /**
   * Positions above the model's maximum space dimension return null, e.g. position 3 in a 2D
   * model.
   */
  @Override
  public String getDefaultPlotExpression(int position, ApplMode td)
  {
    // Nothing is provided above the maximum space dimension
    if (position <= td.getSDimMax()) {
      return super.getDefaultPlotExpression(position, td);
    }
    return null;
  }
}
