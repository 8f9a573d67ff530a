/*
 * Replaces the inherited pressure plots with plots of the plain expression "p". In 2D it adds a 2D
 * plot, plus a 3D surface on a revolved dataset when the model is axisymmetric. In 3D it adds one
 * surface plot, and other dimensions get none.
 */
package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.internal.StudyFeature;

public class AxisymmetricPressureResults extends PressureResults {

  /**
   * Add the default pressure plots for the given spatial dimension.
   */
  @Override
  public void addPressureResults(int spatialDim, ApplMode env, StudyFeature stdyFe,
      String dset) {
    if (spatialDim == 2) {
      PlotUtil.createPlot(2, env, dset, "p");
      if (env.isAxisymmetric()) {
        String plotDset = PlotUtil.createRevolutionDataset(env, dset, 2, 360, 0, false).tag();
        PlotUtil.addSurfacePlot3D(env, plotDset, "p");
      }
    } else if (spatialDim == 3) {
      PlotUtil.addSurfacePlot3D(env, dset, "p");
    }
  }
}
