/*
 * Supplies plot defaults for the variable AcoDB.Var.aA: a plot expression built through the
 * inherited buildExpression, the name handed to the base class as the pressure variable, and an
 * extra isosurface plot for plot type 3.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.util.AcoDB;

public class AcousticPressureResults extends StudyVariableBase {

	@Override
	public String getDefaultPlotExpression(int nSDim, ApplMode oAppl) {
		// Any dimension from zero up yields an expression, and a negative dimension returns null.
		if (nSDim >= 0) {
			return buildExpression(AcoDB.Var.aA.name(), oAppl, oAppl.getSelectedFrameType(), false, false);
		};
		return null;
	}

	@Override
	protected String getPressureVarName() {
		return AcoDB.Var.aA.name();
	}

	@Override
	public void addDefaultPlots(int nType, ApplMode oAppl, StudyFeature sf, String sOpId) {
		super.addDefaultPlots(nType, oAppl, sf, sOpId);

		if (nType == 3) {
			// isosurface
			ResultFeature rf = PlotUtil.addIsosurfacePlot(oAppl, sOpId, this.getPressureVarName());
			// Ten isosurface levels are set before the plot is finished.
			rf.set("number", "10");
			PlotUtil.finishPlot(oAppl, rf, "Acoustic_pressure_isosurfaces", false);
		}
	}
}
