/*
 * Supplies default result naming and plots for pressure-based modes. The dimension-variable and
 * full-variable lookups return null when the requested dimension lies outside what the mode
 * supports. addPressureResults adds plots only when the model mode has a pressure field, and picks
 * 1D, 2D or 3D plots by dimension, with revolved views for axisymmetric models. Subclasses can
 * replace the plotting, as the axisymmetric subclass does.
 */
package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.applapi.variables.DimensionVariable;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.transport.util.TransportDB;

import java.util.List;

public class PressureResults extends StandardPlotDefaults {

  /**
   * Get the name of the dimension variable, or null when the dimension exceeds the maximum.
   */
  @Override
  public String getDimensionVariableName(int spatialDim, ApplMode env) {
    // Only the upper bound is checked here, while getFullVariableName also requires a non-negative
    // dimension; with a maximum of 2, a request for 3 returns null.
    if (spatialDim <= env.getSDimMax()) {
      VariableScope res = new VariableScope(env);
      // The name is built from the dimension of the selected frame, not from spatialDim, so every
      // accepted spatialDim gives the same name for a given frame.
      Variable r = new DimensionVariable(env.getSDim(env.getSelectedFrameType()), res,
          TransportDB.Var.hl.name(), Variable.DEFAULT_KIND);
      return r.getName();
    }
    return null;
  }
  
  /**
   * Get the full scoped name of the default variable, or null when the dimension is out of range.
   */
  @Override
  public String getFullVariableName(int spatialDim, ApplMode env) {
    if (spatialDim >= 0 && spatialDim <= env.getSDimMax()) {
      String varName = getDefaultVariableName(env);
      // A null default name is passed through unchanged; otherwise it is expanded to its full
      // scalar name under the model mode's short scope prefix.
      if (varName != null) {
        varName = env.getModel().physics().getVarData().getFullScalarVariableName(varName, 
            env.getModelApplMode().shortScopeDot());
      }
      return varName;
    }
    return null;
  }
  
  /**
   * Add the default pressure plots for the given spatial dimension.
   */
  @Override
  public void addPressureResults(int spatialDim, ApplMode env, StudyFeature stdyFe,
      String dset) {
    List<PhysicsField> pfl = ApplModeUtil.findFields(env.getModelApplMode(),
        PhysicalQuantityID.PRESSURE.fieldName());
    // Without a pressure field in the model mode, the method returns before adding any plot.
    if (pfl == null || pfl.isEmpty())
      return;

    // Add pressure results
    ResultFeature resFe = null;
    // Only the first pressure field found is plotted, and its field name is turned into the
    // plotted variable name.
    String fieldVarName = getFieldVariableName(pfl.get(0).getFieldname(), env, true);
    // spatialDim selects the plot family, and any value other than 1, 2 or 3 adds no plots.
    if (spatialDim == 1) {
      resFe = PlotUtil.createPlot1D(env, dset, fieldVarName);
      PlotUtil.setPlotLabel(env, resFe, "Pressure", false);
      // Axisymmetric 1D results also get a revolved plot; resFe is reassigned so that the label
      // goes to the new plot.
      if (env.isAxisymmetric()) {
        resFe = PlotUtil.addRevolvedPlot(env, dset, fieldVarName);
        PlotUtil.setPlotLabel(env, resFe, "Pressure", false);
      }
    } else if (spatialDim == 2) {
      resFe = PlotUtil.createPlot2D(env, dset, fieldVarName);
      PlotUtil.setPlotLabel(env, resFe, "Pressure", false);
      if (env.isAxisymmetric()) {
        // The 2D result is revolved into a new dataset, and the 3D surface plot uses that
        // dataset's tag; its label call passes true, unlike the other label calls.
        String lineDset = PlotUtil.createRevolutionDataset(env, dset, spatialDim, false).tag();
        resFe = PlotUtil.addSurfacePlot3D(env, lineDset, fieldVarName);
        PlotUtil.setPlotLabel(env, resFe, "Pressure", true);
      }
    } else if (spatialDim == 3) {
      // In 3D a slice plot and a surface plot are both added on the same dataset, each labelled
      // separately.
      resFe = PlotUtil.addSlicePlot(env, dset, fieldVarName);
      PlotUtil.setPlotLabel(env, resFe, "Pressure", false);
      resFe = PlotUtil.addSurfacePlot3D(env, dset, fieldVarName);
      PlotUtil.setPlotLabel(env, resFe, "Pressure", false);
    }
  }
}
