/*
 * Adds the default result plots for the aA variable. getScopeName builds the plot scope from the
 * physics scope, and setupPlots draws the "G" field together with the "qw" boundary quantity. 2D
 * plots use a surface and a line plot, 3D plots use a volume and a surface plot, and axisymmetric
 * 2D and all other dimensions get no plots.
 */
package com.zentaria.heat.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.transport.util.TransportNode;

public class HeatFluxPlots extends StandardPlotDefaults
{
  public String getScopeName(int theSDim, ApplMode theAppl)
  {
    // A negative dimension gives no scope.
    if (theSDim < 0) {
      return null;
    }
    return TransportNode.of(theAppl).scopeDot() + HeatDB.Var.aA.name();
  }

  public void setupPlots(int theSDim, ApplMode theAppl, StudyFeature theStudy, String theScopeName)
  {
    // Axisymmetric 2D models get no heat flux plots here.
    if ((theSDim == 2) && (theAppl.isAxisymmetric()))
    {
      return;
    }

    if (theSDim == 2)
    {
      ResultFeature anrg1 = PlotUtil.addSurfacePlot2D(theAppl, theScopeName, "G");
      PlotUtil.setPlotTitle(theAppl, anrg1, HeatDB.Var.aA.descr(), false);
      ResultFeature anrg2 = PlotUtil.addLinePlot(2, theAppl, theScopeName, "qw");
      PlotUtil.setPlotTitle(theAppl, anrg2, HeatDB.Var.dz.descr(), false);
    } else if (theSDim == 3)
    {
      ResultFeature anrg1 = PlotUtil.addVolumePlot(theAppl, theScopeName, "G");
      PlotUtil.setPlotTitle(theAppl, anrg1, HeatDB.Var.aA.descr(), false);
      ResultFeature anrg2 = PlotUtil.addSurfacePlot3D(theAppl, theScopeName, "qw");
      PlotUtil.setPlotTitle(theAppl, anrg2, HeatDB.Var.dz.descr(), false);
    }
  }
}
