/*
 * Supplies default plots for a solid carrying an electric potential. The deformation expression
 * uses the displacement quantity name in the selected frame, and the secondary expression is the
 * electric variable in the spatial frame. addResults adds a displacement group and a potential
 * group. In 2D the potential becomes a revolved 3D plot when the mode is axisymmetric, and in 3D
 * it is a slice group. The collector's contact flag decides whether the configured plots select
 * everything.
 */
package com.zentaria.mems.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.sme.util.SolidPostProcessor;
import com.zentaria.solid.util.SolidDB;

public class SolidElectricPostprocessing extends SolidPostProcessor {

	public String getSecondaryVariableName(int sdim, ApplMode applMode) {
		return super.buildExpression(MaxwellDB.Var.electricVariable.name(), applMode, FrameType.spatial, false, true);
	}

	public String getDeformationVariableName(int sdim, ApplMode applMode) {
		String array = ApplModeUtil.getQuantityName(applMode, PhysicalQuantityID.DISPLACEMENT, new String[0]);
		return super.buildExpression(array, applMode, applMode.getSelectedFrameType(), true, true);
	}

	public void addResults(int sdim, ApplMode applMode, StudyFeature sf, String ids) {
		
		// A new collector is built on each call only to read its contact flag, which is passed as
		// selectAll to the configure calls.
		PotentialVariableCollector potentialCollector = new PotentialVariableCollector(applMode.getModelApplMode(), applMode);				
		boolean selectAll = potentialCollector.hasContact();
									
		// Any sdim other than 2 or 3 adds no plots.
		if (sdim == 2) {
			
			ResultFeature plotgroup = PlotUtil.createPlotGroup2D(applMode, ids, SolidDB.Var.displacement.name());					
			PlotUtil.setPlotName(applMode, plotgroup, "Displacement", false);
			PlotUtil.configurePlot(plotgroup, applMode, selectAll);
		
			if (applMode.isAxisymmetric()) {
							
				// The revolution dataset is given dimension 2 directly, which matches this branch.
				PropFeature revolution = PlotUtil.createRevolutionDataset(applMode, ids, 2, true);
				ResultFeature plotgroup3D = PlotUtil.createPlotGroup3D(applMode, revolution.tag(), "V");
				PlotUtil.setPlotName(applMode, plotgroup3D, "Potential", true);
				PlotUtil.configureRevolvedPlot(plotgroup3D, revolution, applMode, selectAll);

			} else {	

				ResultFeature plotgroup2D = PlotUtil.createPlotGroup2D(applMode, ids, "V");
				PlotUtil.setPlotName(applMode, plotgroup2D, "Potential", false);
				PlotUtil.configurePlot(plotgroup2D, applMode, selectAll);
			}
									
		} else if (sdim == 3) {
			
			ResultFeature plotgroup3D = PlotUtil.createPlotGroup3D(applMode, ids, SolidDB.Var.displacement.name());					
			PlotUtil.setPlotName(applMode, plotgroup3D, "Displacement", false);
			PlotUtil.configurePlot(plotgroup3D, applMode, selectAll);
			
			// The slice group is only created and named; it receives no configurePlot call, so
			// selectAll does not apply to it.
			ResultFeature plotgroup = PlotUtil.createSlicePlotGroup(applMode, ids, "V");
			PlotUtil.setPlotName(applMode, plotgroup, "Potential", false);
		}
				
	}

}
