/*
 * Sets the default plots and labels for truss results, and works only on edges and points. Plot
 * parameters exist for selection dimensions up to 1. Field labels come from the first field tag in
 * the selected frame. addModeResults creates tube-rendered plots: a mode shape of V for
 * eigenfrequency studies, otherwise force and stress.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.util.SolidPostUtil;
import com.zentaria.solid.util.SolidDB;

public class TrussResults
  extends PostInfoMaker
{
  public String[][] getPlotParameters(int selectionDim, IApplMode appMode, PropFeature prop)
  {
    // Higher-dimensional selections get no plot parameters, and the caller receives null.
    if (selectionDim > 1) return null;
    String[][] params = new String[3][3];
    // A 3x3 table that SolidPostUtil fills starting at index 0.
    SolidPostUtil.fillPlotParameters((ApplMode)appMode, params, 0);
    return params;
  }
  
  public String getFieldLabel(int dim, ApplMode appl)
  {
    // Only edges get a field label; the alternative label below uses the same expression.
    if (dim == 1)
    {
      return buildExpression(ApplModeUtil.fieldExpression(appl, appl.getFieldTags()[0]), appl, appl.getSelectedFrameType(), true, true);
    }
    return null;
  }
  
  public String getFieldAltLabel(int dim, ApplMode appl)
  {
    if (dim == 1)
    {
      return buildExpression(ApplModeUtil.fieldExpression(appl, appl.getFieldTags()[0]), appl, appl.getSelectedFrameType(), true, true);
    }
    return null;
  }
  
  public String getDefaultLabel(int dim, ApplMode appl)
  {
    // Points and edges default to V; any other dimension gives null.
    if ((dim != 1) && (dim != 0)) return null;
    return buildExpression(SolidDB.Var.V
      .name(), appl, appl.getSelectedFrameType(), false, false);
  }
  
  public String[] getTabNames(int dim, ApplMode appl)
  {
    return null;
  }
  
  public void addModeResults(int spaceDim, ApplMode appl, StudyFeature studyFeat, String boundVarId)
  {
    boolean eigen = PlotUtil.hasAnalysis(studyFeat, appl, new AnalysisID[] { ComAnalysisID.Eigenfrequency });
    // && binds before ||, so this runs for non-axisymmetric 2D or for any 3D; 1D and axisymmetric
    // 2D get no plots.
    if ((spaceDim == 2) && (!appl.isAxisymmetric()) || (spaceDim == 3)) {
      if (eigen)
      {

        String varId = SolidDB.Var.V.name();
        ResultFeature res1 = PlotUtil.createPlot(spaceDim, appl, boundVarId, varId);
        // An eigenfrequency study gets a single mode shape plot of V.
        PlotUtil.setPlotLabel(appl, res1, "Mode_shape", false);
        res1.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res1, appl); } else {
        ResultFeature res1;
        {
          // Without eigenfrequency, two plots are made, force then stress, each with tube lines
          // and default settings.
          String varId = SolidDB.Var.FORCE.name();
          res1 = PlotUtil.createPlot(spaceDim, appl, boundVarId, varId);
          PlotUtil.setPlotLabel(appl, res1, "Force", false);
          res1.set("linetype", "tube");
          PlotUtil.configurePlotDefaults(res1, appl);
          varId = SolidDB.Var.STRESS.name();
          ResultFeature res2 = PlotUtil.createPlot(spaceDim, appl, boundVarId, varId);
          PlotUtil.setPlotLabel(appl, res2, "Stress", false);
          res2.set("linetype", "tube");
          PlotUtil.configurePlotDefaults(res2, appl);
        }
      }
    }
  }
}
