/*
 * Adds default plots of the variable p labelled Acoustic_pressure, chosen only by position and
 * axisymmetry. Position 2 in an axisymmetric model gets a plot on the given data plus a 3D plot on
 * a revolution dataset built from it, and position 3 gets one 3D plot. Every other case, including
 * a planar position 2, gets none.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;

public abstract class ScopedVariableBase extends StandardPlotDefaults {
  public void addDefaultPlots(int position, ApplMode td, StudyFeature step, String presFeatureTag) {
    if ((position == 2) && (td.isAxisymmetric()))
    {
      ResultFeature presName = PlotUtil.createPlot(position, td, presFeatureTag, "p");
      PlotUtil.setPlotLabel(td, presName, "Acoustic_pressure", false);
      
      PropFeature axisymFeature = PlotUtil.createRevolutionDataset(td, presFeatureTag, 2, 360, 0, false);
      presName = PlotUtil.createPlot3D(td, axisymFeature.tag(), "p");
      PlotUtil.setPlotLabel(td, presName, "Acoustic_pressure", true);
    }
    else if (position == 3) {
      ResultFeature presName = PlotUtil.createPlot3D(td, presFeatureTag, "p");
      PlotUtil.setPlotLabel(td, presName, "Acoustic_pressure", false);
    }
  }
}
