package com.zentaria.heat.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;

/**
 * Adds a temperature plot with a gradient overlay, for 3D only. It draws a surface plot of T in
 * the ThermalLight color table and adds black arrows of gradT, evaluated in the material frame, to
 * the same plot group.
 */
public class TemperatureGradientPlots extends StandardPlotDefaults
{
  public void setupPlots(int theSDim, ApplMode theAppl, StudyFeature theStudy, String theStudyDepName)
  {
    if (theSDim == 3) {
      // The name passed in as theStudyDepName is used as the plot scope.
      ResultFeature temperaturePlot = PlotUtil.addSurfacePlot3D(theAppl, theStudyDepName, "T");

      PlotUtil.setPlotTitle(theAppl, temperaturePlot, "Temperature", false);
      temperaturePlot.set("colortable", "ThermalLight");

      PropFeature arrowFeature = (PropFeature) PlotUtil.addArrowPlot(temperaturePlot.getPlotGroup(), theAppl, expression("gradT", theAppl, FrameType.material, false, true), theSDim);
      arrowFeature.set("color", "black");
    }
  }
}
