/*
 * Plot defaults for the mean-flow mode: the default expression is built from aY in the selected
 * frame, and addDefaultPlots creates labelled plots of normV for 1D, 2D and 3D, with an extra
 * revolved view for axisymmetric models.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.util.AcoDB;

public class MeanFlowVelocityDerivedValues extends StandardPlotDefaults
{
  public String getDefaultPlotExpression(int dim, ApplMode applMode)
  {
    return buildExpression(AcoDB.Var.aY.name(), applMode, applMode.getSelectedFrameType(), false, true);
  }

  // adds the mean flow velocity plot for the given space dimension
  public void addDefaultPlots(int dim, ApplMode applMode, StudyFeature studyFeature, String dataset)
  {
    // Any dim other than 1, 2 or 3 adds no plot.
    if (dim == 1) {
      PlotUtil.setPlotLabel(applMode, 
        PlotUtil.createPlot1D(applMode, dataset, "normV"), 
        "Mean_flow_velocity", 
        false);

      // Axisymmetric 1D adds a revolved plot of the same dataset under a separate "_2D" label.
      if (applMode.isAxisymmetric())
        PlotUtil.setPlotLabel(applMode, 
          PlotUtil.addRevolvedPlot(applMode, dataset, "normV"), 
          "Mean_flow_velocity_2D", 
          false);
    }
    else if (dim == 2) {
      PlotUtil.setPlotLabel(applMode, 
        PlotUtil.createPlot2D(applMode, dataset, "normV"), 
        "Mean_flow_velocity", 
        false);
      if (applMode.isAxisymmetric()) {
        // Axisymmetric 2D first makes a revolution dataset, then plots normV in 3D on that
        // dataset's tag. The last label argument is true only in this branch.
        PropFeature propFeature = PlotUtil.createRevolutionDataset(applMode, 
          dataset, 2, false);
        String tag = propFeature.tag();
        PlotUtil.setPlotLabel(applMode, 
          PlotUtil.createPlot3D(applMode, tag, "normV"), 
          "Mean_flow_velocity", 
          true);
      }
    } else if (dim == 3) {
      PlotUtil.setPlotLabel(applMode, 
        PlotUtil.createPlot3D(applMode, dataset, "normV"), 
        "Mean_flow_velocity", 
        false);
    }
  }
}
