/*
 * Supplies plot defaults for a mixture physics mode by extending StandardPlotDefaults. It resolves
 * the dispersed-phase volume fraction through the physics variable data, builds the default
 * expression from the first field tag, and creates a Mixture plot from the jr entry of
 * TransportDB.Var and a Dispersed_phase plot from fC. Axisymmetric 2D models also get a revolved
 * Mixture plot; getTagNames and getUnusedLabel return null.
 */
package com.zentaria.chem.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class MixturePhaseInitializer extends StandardPlotDefaults {
  public String[] getTagNames(int sDim, ApplMode applMode) {
    return null;
  }

  public String getVolumeFractionName(int sDim, ApplMode applMode) {
    // A negative sDim returns null before any lookup.
    if (sDim < 0) {
      return null;
    }
    // Only the first DISPERSEDPHASEVOLUMEFRACTION name counts; a null passes through, otherwise it
    // is qualified with the model mode's short scope prefix.
    String name = ApplModeUtil.getVariableNames(applMode, PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION)[0];
    if (name != null) {
      name = applMode.getModel().physics().getVarData().getFullScalarVariableName(name, applMode.getModelApplMode().shortScopeDot());
    }
    return name;
  }

  public String getPlotExpression(int sDim, ApplMode applMode) {
    String fieldVar = getFieldTag(applMode);
    // Relies on getFieldTag, which subclasses may override, and on the mode's selected frame type.
    return buildExpression(fieldVar, applMode, applMode.getSelectedFrameType(), true, true);
  }

  protected String getFieldTag(ApplMode applMode) {
    // The first field tag is mapped to its dependent variable name.
    return ApplModeUtil.getDependentVariable(applMode, applMode.getFieldTags()[0]);
  }

  public String getUnusedLabel(int sDim, ApplMode applMode) {
    return null;
  }

  public void setupResultPlots(int sDim, ApplMode applMode, StudyFeature study, String dataset) {
    String mixtureVar = TransportDB.Var.jr.name();
    String mixtureLabel = "Mixture";
    String dispersedVar = TransportDB.Var.fC.name();
    String dispersedLabel = "Dispersed_phase";

    // Plots exist only for sDim 2 and 3; other values create none.
    if (sDim == 2) {
      PlotUtil.setPlotLabel(applMode, PlotUtil.createPlot2D(applMode, dataset, mixtureVar), mixtureLabel, false);

      PlotUtil.setPlotLabel(applMode, PlotUtil.createPlot2D(applMode, dataset, dispersedVar), dispersedLabel, false);

      if (applMode.isAxisymmetric()) {
        // Revolution dataset over the same dataset, created after both 2D plots; only the revolved
        // plot passes true to setPlotLabel.
        PropFeature revolution = PlotUtil.createRevolutionDataset(applMode, dataset, 2, false);
        // The revolved plot shows the mixture variable and is given the mixture label.
        PlotUtil.setPlotLabel(applMode, PlotUtil.createRevolvedPlot(applMode, revolution.tag(), mixtureVar), mixtureLabel, true);
      }
    } else if (sDim == 3) {
      PlotUtil.setPlotLabel(applMode, PlotUtil.createPlot3D(applMode, dataset, mixtureVar), mixtureLabel, false);

      PlotUtil.setPlotLabel(applMode, PlotUtil.createPlot3D(applMode, dataset, dispersedVar), dispersedLabel, false);
    }
  }
}
