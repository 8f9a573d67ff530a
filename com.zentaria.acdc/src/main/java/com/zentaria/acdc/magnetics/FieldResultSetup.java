/*
 * Chooses the default results for an interface. The default plot expression is built from variable
 * Q in the mode's selected frame. addDefaultPlots creates one plot of dR for 2D or 3D results and
 * labels it with dR's description.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;

public class FieldResultSetup extends ParticleModeBase
{
  public String getDefaultPlotExpression(int resType, ApplMode modeInterface)
  {
    return this.buildExpression(MaxwellDB.Var.Q.name(), modeInterface, modeInterface.getSelectedFrameType(), false, true);
  }

  @Override
  protected boolean hasChargeTerm() {
    // Overrides the base hook so that this result setup reports a charge term.
    return true;
  }

  public void addDefaultPlots(int rtype, ApplMode modeInterface, StudyFeature sfeat, String stageName)
  {
    // rtype selects the plot kind: 2 gives a 2D plot, 3 gives a 3D plot, and any other value adds
    // nothing.
    if (rtype == 2) {
      PlotUtil.setPlotLabel(modeInterface, PlotUtil.createPlot2D(modeInterface, stageName, MaxwellDB.Var.dR.name()), MaxwellDB.Var.dR.descr(), false);

      // Axisymmetric models also get a revolution dataset for the same stage.
      if (modeInterface.isAxisymmetric())
        PlotUtil.createRevolutionDataset(modeInterface, stageName, 2, false);
    }
    else if (rtype == 3) {
      PlotUtil.setPlotLabel(modeInterface, PlotUtil.createPlot3D(modeInterface, stageName, MaxwellDB.Var.dR.name()), MaxwellDB.Var.dR.descr(), false);
    }
  }
}
