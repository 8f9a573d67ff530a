/*
 * Adds default result plots for the concentration variable and for "V" according to the spatial
 * dimension. 1D gets line plots, 2D gets surface plots and 3D gets both slice and volume plots,
 * with extra revolved views when the mode is axisymmetric. Concentration plots use the literal
 * title "Concentration", and "V" plots use the description of Var.cj.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.transport.util.MassTransportDB;

public class ConcentrationVariables extends StandardPlotDefaults {
	 /**
	  * Each plot is created and labeled in one nested call. A dim outside 1 to 3 falls through
	  * every branch and adds nothing. The variable name comes from getVariableName, not from
	  * getConcentrationName.
	  */
	 public void addConcentrationFields(int dim, ApplMode applMode,StudyFeature studyFeature, String datasetTag) {
	      String variable =getVariableName(applMode);
	      String title = "Concentration";
	      String potentialTitle = MassTransportDB.Var.cj.descr();
	      PropFeature revolution;
	      if(dim == 1) {
	         PlotUtil.labelPlot(applMode, PlotUtil.addLinePlot(applMode, datasetTag, variable),title,false);
	         PlotUtil.labelPlot(applMode, PlotUtil.addLinePlot(applMode, datasetTag, "V"),potentialTitle,false);
	         // The axisymmetric 1D case adds a revolved plot for concentration only, not for "V".
	         if(applMode.isAxisymmetric()) {
	            PlotUtil.labelPlot(applMode, PlotUtil.addRevolvedPlot(applMode, datasetTag, variable),title,false);
	         }
	      } else if(dim == 2) {
	         PlotUtil.labelPlot(applMode, PlotUtil.addSurfacePlot(applMode, datasetTag, variable),title,false);
	         PlotUtil.labelPlot(applMode, PlotUtil.addSurfacePlot(applMode, datasetTag, "V"),potentialTitle,false);
	         if(applMode.isAxisymmetric()) {
	            // The axisymmetric 2D case first builds a 2D revolution dataset, and the volume
	            // plot then points at that dataset's tag instead of datasetTag. It is the only
	            // call here that passes true as the last labelPlot argument.
	            revolution = PlotUtil.addRevolutionDataset(applMode, datasetTag, 2, false);
	            PlotUtil.labelPlot(applMode, PlotUtil.addVolumePlot(applMode, revolution.tag(), variable),title,true);
	         }
	      } else if(dim == 3) {
	         PlotUtil.labelPlot(applMode, PlotUtil.addSlicePlot(applMode, datasetTag, variable),title,false);
	         PlotUtil.labelPlot(applMode, PlotUtil.addVolumePlot(applMode, datasetTag, variable),title,false);
	         PlotUtil.labelPlot(applMode, PlotUtil.addSlicePlot(applMode, datasetTag, "V"),potentialTitle,false);
	         PlotUtil.labelPlot(applMode, PlotUtil.addVolumePlot(applMode, datasetTag, "V"),potentialTitle,false);
	      }
	
	   }
	   /**
	    * Ignores dim and formats the Var.aE name using the mode's selected frame type.
	    */
	   public String getConcentrationName(int dim, ApplMode applMode) {
	      return formatExpression(MassTransportDB.Var.aE.name(), applMode, applMode.getSelectedFrameType(), false, true);
	   }
}
