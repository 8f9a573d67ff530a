/*
 * Adjusts the conductive-media factory for an interface tagged "ecs". Its dimension is one less
 * than the geometry's, and its variables and features come from ThinSheetFeatures and
 * MagneticFieldsSolverFeatures. Its default plot expression is dG in place of FieldResultSetup's
 * Q.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.maxwell.util.MaxwellDB;

public class ShellCurrentsModeFactory extends ConductiveMediaModeFactory
{
  // Shell currents live on boundaries, one dimension below the geometry
  @Override
  protected int getDimension(ApplMode mi)
  {
    // A 3D geometry gives 2 and a 2D geometry gives 1.
    return mi.getNSDims() - 1;
  }

  @Override
  protected PropertyMaker createVariables(ApplMode modeInterface) {
    return new ThinSheetFeatures();
  }

  @Override
  protected FeatureFactory createFeatureSet(ApplMode modeInterface) {
    return new MagneticFieldsSolverFeatures();
  }

  @Override
  protected String getDefaultTag() {
    return "ecs";
  }

  @Override
  protected PostInfoMaker createResultDefaults(ApplMode modeInterface) {
    return new FieldResultSetup()
    {
      @Override
      public String getDefaultPlotExpression(int resType, ApplMode modeInterface)
      {
        // Only the expression changes; the default plots and the charge-term flag still come from
        // FieldResultSetup.
        return this.buildExpression(MaxwellDB.Var.dG.name(), modeInterface, modeInterface.getSelectedFrameType(), false, true);
      }
    };
  }
}
