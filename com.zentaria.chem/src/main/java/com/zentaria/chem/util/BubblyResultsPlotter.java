/*
 * Supplies plot defaults for a physics mode whose volume fraction is the jV entry of
 * TransportDB.Var. setupResultPlots builds a jV fraction plot and a plot group from the jr entry,
 * then adds gray jV outlines to that group: contours in 2D, an isosurface at 0.5 in 3D, and for
 * axisymmetric 2D models a revolved level plot at 0.5. The expression and field-tag logic follow
 * the same pattern as the other plot-default classes, and getTagNames and getUnusedLabel return
 * null.
 */
package com.zentaria.chem.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.transport.util.TransportDB;

public class BubblyResultsPlotter extends StandardPlotDefaults {
  public String[] getTagNames(int sDim, ApplMode applMode) {
    return null;
  }

  public String getVolumeFractionName(int sDim, ApplMode applMode) {
    if (sDim < 0) {
      return null;
    }
    // The name is built directly as the model mode's full scope prefix (scopeDot, not
    // shortScopeDot) followed by jV, without a physics variable lookup.
    return applMode.getModelApplMode().scopeDot() + TransportDB.Var.jV.name();
  }

  public String getPlotExpression(int sDim, ApplMode applMode) {
    String fieldVar = getFieldTag(applMode);
    // Uses the first field tag's dependent variable from getFieldTag together with the mode's
    // selected frame type.
    return buildExpression(fieldVar, applMode, applMode.getSelectedFrameType(), true, true);
  }

  protected String getFieldTag(ApplMode applMode) {
    return ApplModeUtil.getDependentVariable(applMode, applMode.getFieldTags()[0]);
  }

  public String getUnusedLabel(int sDim, ApplMode applMode) {
    return null;
  }

  public void setupResultPlots(int sDim, ApplMode applMode, StudyFeature study, String dataset) {
    String velocityVar = TransportDB.Var.jr.name();
    String velocityLabel = "Velocity";
    String fractionVar = TransportDB.Var.jV.name();
    String fractionLabel = "Volume_fraction";

    if (sDim == 2) {
      PlotUtil.setPlotLabel(applMode, PlotUtil.createPlot2D(applMode, dataset, fractionVar), fractionLabel, false);

      // The jV contour is added to the plot group of the new jr plot, so both share one group; the
      // Velocity label goes on the contour feature, not on the jr plot itself.
      ResultFeature plot = PlotUtil.addContourPlot(PlotUtil.createPlot2D(applMode, dataset, velocityVar).getPlotGroup(), applMode, fractionVar);
      // Sets number to 3 rather than listing explicit levels, and draws the contours in one
      // uniform gray.
      plot.set("number", "3");
      plot.set("coloring", "uniform");
      plot.set("color", "gray");
      PlotUtil.setPlotLabel(applMode, plot, velocityLabel, false);

      if (applMode.isAxisymmetric()) {
        // This overload passes 2, 360, 0 and false; the tag of the resulting dataset is the source
        // of the level plot below.
        PropFeature revolution = PlotUtil.createRevolutionDataset(applMode, dataset, 2, 360, 0, false);
        plot = PlotUtil.createRevolvedLevelPlot(applMode, revolution.tag(), fractionVar);
        // Plots jV at the explicit level 0.5 and labels it Volume_fraction with true, the only
        // true label passed in this method.
        plot.set("levelmethod", "levels");
        plot.set("levels", "0.5");
        plot.set("coloring", "uniform");
        plot.set("color", "gray");
        PlotUtil.setPlotLabel(applMode, plot, fractionLabel, true);
      }
    } else if (sDim == 3) {
      PlotUtil.setPlotLabel(applMode, PlotUtil.createPlot3D(applMode, dataset, fractionVar), fractionLabel, false);

      // Same pattern as 2D, but as an isosurface of jV at the explicit level 0.5 added to the jr
      // plot group.
      ResultFeature plot = PlotUtil.addIsosurfacePlot(PlotUtil.createPlot3D(applMode, dataset, velocityVar).getPlotGroup(), applMode, fractionVar);
      plot.set("levelmethod", "levels");
      plot.set("levels", "0.5");
      plot.set("coloring", "uniform");
      plot.set("color", "gray");
      PlotUtil.setPlotLabel(applMode, plot, velocityLabel, false);
    }
  }
}
