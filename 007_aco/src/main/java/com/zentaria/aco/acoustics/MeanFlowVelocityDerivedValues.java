package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.util.AcoDB;

public class MeanFlowVelocityDerivedValues extends StandardPlotDefaults
{
  public String getDefaultPlotExpression(int dim, ApplMode applMode)
  {
    // The frame type is taken from the mode's current selection on every call.
    return a(AcoDB.Var.aY.name(), applMode, applMode.getSelectedFrameType(), false, true);
  }

  // adds the mean flow velocity plot for the given space dimension
  public void addDefaultPlots(int dim, ApplMode applMode, StudyFeature studyFeature, String dataset)
  {
    // Only dimensions 1, 2 and 3 produce plots. Any other value adds nothing.
    if (dim == 1) {
      com.zentaria.applapi.j.a(applMode, 
        com.zentaria.applapi.j.a(applMode, dataset, "normV"), 
        "Mean_flow_velocity", 
        false);

      // Axisymmetric 1D models also get a second plot named "Mean_flow_velocity_2D".
      if (applMode.isAxisymmetric())
        com.zentaria.applapi.j.a(applMode, 
          com.zentaria.applapi.j.c(applMode, dataset, "normV"), 
          "Mean_flow_velocity_2D", 
          false);
    }
    else if (dim == 2) {
      com.zentaria.applapi.j.a(applMode, 
        com.zentaria.applapi.j.d(applMode, dataset, "normV"), 
        "Mean_flow_velocity", 
        false);
      if (applMode.isAxisymmetric()) {
        // Axisymmetric 2D models first get a new dataset derived with argument 2. That dataset's
        // tag, not the original dataset, feeds the extra plot, which is passed true.
        PropFeature propFeature = (PropFeature)com.zentaria.applapi.j.a(applMode, 
          dataset, 2, false);
        String tag = propFeature.tag();
        com.zentaria.applapi.j.a(applMode, 
          com.zentaria.applapi.j.e(applMode, tag, "normV"), 
          "Mean_flow_velocity", 
          true);
      }
    } else if (dim == 3) {
      com.zentaria.applapi.j.a(applMode, 
        com.zentaria.applapi.j.e(applMode, dataset, "normV"), 
        "Mean_flow_velocity", 
        false);
    }
  }
}
