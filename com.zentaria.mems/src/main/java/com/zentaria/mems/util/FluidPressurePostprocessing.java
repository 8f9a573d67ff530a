/*
 * Supplies default plot expressions and plot groups for fluid pressure results. The deformation
 * and secondary expressions depend on two tests: whether sdim equals the mode's maximum space
 * dimension, and whether that maximum is below getNSDims, which is the case that uses the shell
 * variable names. addResults applies the same split to create groups named Fluid_pressure. In the
 * lower-dimension case it handles sdim 2 or 3, adding a revolved 3D group when the mode is
 * axisymmetric. Otherwise it creates only a 2D group for non-axisymmetric 2D.
 */
package com.zentaria.mems.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.transport.util.ReDB;
import com.zentaria.transport.util.TransportDB;

public class FluidPressurePostprocessing extends StandardPlotDefaults {

	public String getDeformationVariableName(int sdim, ApplMode applMode) {
		// The result is null unless sdim is the top dimension and that top dimension is lower than
		// getNSDims. For example, a maximum of 2 out of 3 at sdim 2 gives the shell deformation
		// expression, while a maximum of 3 out of 3 gives null.
		if (sdim == applMode.getSDimMax() && 
		    applMode.getSDimMax() < applMode.getNSDims() ) 
		{
			return super.buildExpression(ReDB.Var.shellDeformation.name(), applMode, applMode.getSelectedFrameType(), false, true);
		}
		return null;
	}

	public String getSecondaryVariableName(int sdim, ApplMode applMode) {
		if (sdim == applMode.getSDimMax() && 
		    applMode.getSDimMax() < applMode.getNSDims() ) 
		{
			return super.buildExpression(ReDB.Var.shellVariable.name(), applMode, applMode.getSelectedFrameType(), false, true);
		}	
		// Reached when the shell condition fails; at the top dimension the domain variable is
		// used, for example sdim 3 with maximum 3 and NSDims 3.
		if (sdim == applMode.getSDimMax()) {
			return super.buildExpression(TransportDB.Var.domainVariable.name(), applMode, applMode.getSelectedFrameType(), false, true);
		}
		return null;
	}

	public String getVariableName(int sdim, ApplMode applMode) {
		// sdim must lie in 0 to getSDimMax(); outside that range null is returned before the
		// default variable is looked up.
		if (sdim > applMode.getSDimMax() || sdim <= -1) {
			return null;
		}
		String varname = getDefaultVariable(applMode);
		
		// A null default variable passes through unchanged; otherwise it is expanded to a full
		// scalar name using the physics scope prefix.
		if (varname != null) {
			varname = applMode.getModel().physics().getVarData()
					.getFullScalarVariableName(varname, applMode.getModelApplMode().shortScopeDot());
		}
			
		return varname;
	}

	public void addResults(int sdim, ApplMode applMode, StudyFeature sf, String ids) {
		
		if (applMode.getSDimMax() < applMode.getNSDims()) {
			if (sdim == 2) {
				ResultFeature resultFeature = PlotUtil.createPlotGroup(sdim, applMode, ids, "pf");
				PlotUtil.setPlotName(applMode, resultFeature, "Fluid_pressure", false);
				PlotUtil.configurePlotDefaults(resultFeature, applMode);
				if (applMode.isAxisymmetric()) { 
					// The 2D result is revolved using angle arguments 360 and 0 into a dataset,
					// and that dataset's tag feeds the extra 3D plot group.
					PropFeature propFeature = PlotUtil.createRevolutionDatasetWithAngles(applMode, ids, sdim, 360, 0, true);
					ResultFeature resultFeatureMath = PlotUtil.createPlotGroup3D(applMode, propFeature.tag(), "pf");
					PlotUtil.setPlotName(applMode, resultFeatureMath, "Fluid_pressure", true);
					PlotUtil.configureRevolvedPlot(resultFeatureMath, propFeature, applMode, false);
				} 
			} else if (sdim == 3) { 
				ResultFeature resultFeature = PlotUtil.createPlotGroup3D(applMode, ids, "pf");
				PlotUtil.setPlotName(applMode, resultFeature, "Fluid_pressure", false);
				PlotUtil.configurePlotDefaults(resultFeature, applMode);
			}
		} else {
			// Without the lower-dimension condition, only non-axisymmetric 2D gets a plot; 3D and
			// axisymmetric cases add nothing here.
			if (sdim == 2 && !applMode.isAxisymmetric()) {
				ResultFeature resultFeature = PlotUtil.createPlotGroup2D(applMode, ids, "pf");
				PlotUtil.setPlotName(applMode, resultFeature, "Fluid_pressure", false);
			}
		}
	}

}
