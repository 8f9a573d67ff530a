/*
 * Adds default plots of normV after the inherited ones, with type 1 giving a surface, type 2 an
 * arrow and type 3 a vector plot. Axisymmetric models also get a 2D surface for type 1 and a
 * vector plot in a separate group for type 2; other types add nothing.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;

public class MeanFlowVelocitySetup extends StudyVariableBase {

	@Override
	public void addDefaultPlots(int type, ApplMode oAppl, StudyFeature sf, String sOpId) {
		super.addDefaultPlots(type, oAppl, sf, sOpId);

		if (type == 1) {
			// Surf
			PlotUtil.finishPlot(oAppl, PlotUtil.addSurfacePlot(oAppl, sOpId, "normV"), "Mean_flow_velocity", false);

			if (oAppl.isAxisymmetric()) {
				// Surf 2D
				PlotUtil.finishPlot(oAppl, PlotUtil.addSurfacePlot2D(oAppl, sOpId, "normV"), "Mean_flow_velocity_2D", false);
			}
		} else if (type == 2) {
			// Arrow
			PlotUtil.finishPlot(oAppl, PlotUtil.addArrowPlot(oAppl, sOpId, "normV"), "Mean_flow_velocity", false);

			if (oAppl.isAxisymmetric()) {
				// Arrow 2D
				PropFeature sp = PlotUtil.getPlotGroup(oAppl, sOpId, 2, false);
				PlotUtil.finishPlot(oAppl, PlotUtil.addVectorPlot(oAppl, sp.tag(), "normV"), "Mean_flow_velocity", true);
			}
		} else if (type == 3) {
			// Str
			PlotUtil.finishPlot(oAppl, PlotUtil.addVectorPlot(oAppl, sOpId, "normV"), "Mean_flow_velocity", false);
		}
	}
}
