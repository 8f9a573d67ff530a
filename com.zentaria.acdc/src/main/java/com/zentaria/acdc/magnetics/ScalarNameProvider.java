/*
 * Gives bz, built in the mode's selected frame, as the default plot expression for any
 * non-negative result type, and null for negative types.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

public class ScalarNameProvider extends ParticleModeResults
{
  public String getDefaultPlotExpression(int rtype, ApplMode modeInterface)
  {
    if (rtype >= 0) {
      return this.buildExpression(MaxwellDB.Var.bz.name(), modeInterface, modeInterface.getSelectedFrameType(), false, false);
    }
    return null;
  }
}
