/*
 * Creates the default temperature result plots and, depending on two flag properties, radiosity
 * and heat flux plots. createTemperaturePlots adds the basic temperature view for each dimension.
 * setupPlots calls it first and then adds isotherms with gradient arrows: contours in 2D,
 * isosurfaces in 3D, and an axisymmetric revolution view in 1D. The cC property set to "1" adds a
 * plot of J, and the cd property set to "1" adds a heat flux plot.
 */
package com.zentaria.heat.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.transport.util.TransportNode;

public class TemperaturePlots extends StandardPlotDefaults
{
  public String getPlotTag(int theSDim, ApplMode theAppl)
  {
    // The tag is the aO variable expressed in the application's selected frame.
    return expression(HeatDB.Var.aO.name(), theAppl, theAppl.getSelectedFrameType(), 
      false, true);
  }

  public static void createTemperaturePlots(int theSDim, ApplMode theAppl, StudyFeature theStudy, String theScopeName)
  {
    PropFeature planeGroup = null;Object flowPlot = null;

    // 1D gets only a line graph, and 2D falls through to the checks below it.
    if (theSDim == 1)
    {
      ResultFeature temperaturePlot = PlotUtil.addLineGraph(theAppl, theScopeName, "T");
      PlotUtil.setPlotTitle(theAppl, temperaturePlot, "Temperature", false);
    }
    if (theSDim == 2) {
      if (theAppl.isAxisymmetric())
      {
        // Axisymmetric 2D is shown revolved, so the surface plot goes into a 3D revolution plot
        // group.
        planeGroup = PlotUtil.addRevolutionPlotGroup(theAppl, theScopeName, 2, false);
      }

      ResultFeature temperaturePlot = null;
      if (!theAppl.isAxisymmetric())
        temperaturePlot = PlotUtil.addSurfacePlot2D(theAppl, theScopeName, "T");
      else {
        // planeGroup is non-null here because it was set under the same axisymmetric condition
        // above.
        temperaturePlot = PlotUtil.addSurfacePlot3D(theAppl, planeGroup.tag(), "T");
      }
      // The last argument comes from the axisymmetry flag, so the title call differs for revolved
      // plots.
      PlotUtil.setPlotTitle(theAppl, temperaturePlot, "Temperature", theAppl.isAxisymmetric());
      temperaturePlot.set("colortable", "ThermalLight");

      return;
    }
    if (theSDim == 3) {
      ResultFeature temperaturePlot = PlotUtil.addSurfacePlot3D(theAppl, theScopeName, "T");
      PlotUtil.setPlotTitle(theAppl, temperaturePlot, "Temperature", false);
      temperaturePlot.set("colortable", "ThermalLight");
    }
  }

  public void setupPlots(int theSDim, ApplMode theAppl, StudyFeature theStudy, String theScopeName)
  {
    ResultFeature temperaturePlot;
    createTemperaturePlots(theSDim, theAppl, theStudy, theScopeName);

    // hasProp is checked before prop is read, so a missing property gives 0 instead of a lookup. A
    // flag is 1 only when the property holds "1".
    int isSurfaceRadiation = theAppl.hasProp(HeatDB.Res.cC.name()) && TransportNode.prop(theAppl, HeatDB.Res.cC.name()).getString(HeatDB.Res.cC.name()).equals("1") ? 1 : 0;
    int isHeatFluxPlot = theAppl.hasProp(HeatDB.Res.cd.name()) && TransportNode.prop(theAppl, HeatDB.Res.cd.name()).getString(HeatDB.Res.cd.name()).equals("1") ? 1 : 0;

    Object flowPlot = null;

    if (theSDim == 1) {
      PropFeature planeGroup = null;
      if (theAppl.isAxisymmetric())
      {
        // In 1D the revolution group has dimension 1, and the temperature becomes a 2D surface
        // plot inside it.
        planeGroup = PlotUtil.addRevolutionPlotGroup(theAppl, theScopeName, 1, false);
      }

      if (theAppl.isAxisymmetric())
      {
        temperaturePlot = PlotUtil.addSurfacePlot2D(theAppl, planeGroup.tag(), "T");
        temperaturePlot.set("colortable", "ThermalLight");
        PlotUtil.setPlotTitle(theAppl, temperaturePlot, "Temperature", false);
      }

      if (isSurfaceRadiation != 0)
      {
        ResultFeature radiosityPlot = PlotUtil.addPointGraph(theAppl, theScopeName, "J");
        PlotUtil.setPlotTitle(theAppl, radiosityPlot, "Radiosity", false);
      }
    }
    else
    {
      if (theSDim == 2) {
        // The 2D isotherms are contour lines with gray gradT arrows in the selected frame, in the
        // same plot group.
        temperaturePlot = PlotUtil.addContourPlot(theAppl, theScopeName, 2, "T");

        PlotUtil.setPlotTitle(theAppl, temperaturePlot, "Isothermal_contours", false);
        temperaturePlot.set("colortable", "ThermalLight");

        PropFeature arrowFeature = (PropFeature) PlotUtil.addArrowPlot(temperaturePlot.getPlotGroup(), theAppl, expression("gradT", theAppl, theAppl.getSelectedFrameType(), false, true), theSDim);
        arrowFeature.set("color", "gray");

        if (isSurfaceRadiation != 0) {
          ResultFeature radiosityPlot = PlotUtil.addLinePlot(2, theAppl, theScopeName, "J");
          PlotUtil.setPlotTitle(theAppl, radiosityPlot, "Radiosity", false);
        }
        if (isHeatFluxPlot != 0) {
          ResultFeature heatfluxPlot = PlotUtil.addSurfacePlot2D(theAppl, theScopeName, HeatDB.Var.aA.name());
          PlotUtil.setPlotTitle(theAppl, heatfluxPlot, HeatDB.Var.aA.descr(), false);
        }

        return;
      }if (theSDim == 3) {
        // The 3D isotherms use 10 isosurfaces. The arrow length is logarithmic so that large
        // gradients do not hide small ones.
        temperaturePlot = PlotUtil.addIsosurfacePlot(theAppl, theScopeName, "T");

        PlotUtil.setPlotTitle(theAppl, temperaturePlot, "Isothermal_contours", false);
        temperaturePlot.set("colortable", "ThermalLight");
        temperaturePlot.set("number", "10");

        PropFeature arrowFeature = PlotUtil.addArrowVolumePlot(temperaturePlot.getPlotGroup(), theAppl, expression("gradT", theAppl, theAppl.getSelectedFrameType(), false, true));
        arrowFeature.set("arrowlength", "logarithmic");
        arrowFeature.set("color", "gray");

        if (isSurfaceRadiation != 0) {
          ResultFeature radiosityPlot = PlotUtil.addSurfacePlot3D(theAppl, theScopeName, "J");
          PlotUtil.setPlotTitle(theAppl, radiosityPlot, "Radiosity", false);
        }
        if (isHeatFluxPlot != 0) {
          // In 3D the heat flux is shown as a slice plot of "G", titled with the aA description.
          ResultFeature heatfluxPlot = PlotUtil.addSlicePlot(theAppl, theScopeName, "G");
          PlotUtil.setPlotTitle(theAppl, heatfluxPlot, HeatDB.Var.aA.descr(), false);
        }
      }
    }
  }
}
