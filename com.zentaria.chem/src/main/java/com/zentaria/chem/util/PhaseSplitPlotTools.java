/*
 * Sets up two-phase post-processing for a flow interface. It reports the fG variable as the scoped
 * variable and the first field tag as the field name. createPlots adds one plot labeled Liquid for
 * the jB variable and one labeled Gas_phase for fG, in 2D or 3D. Axisymmetric 2D models also get a
 * revolved surface plot of jB.
 */
package com.zentaria.chem.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.util.TransportDB;

public class PhaseSplitPlotTools extends PostInfoMaker {
	public String[] getExtraTags(int num, ApplMode appl) {
		return null;
	}
	
	public String getScopedVariable(int num, ApplMode appl) {
		if (num < 0) {
			return null;
		}
		Physics mode = appl.getModelApplMode();
		return mode.scopeDot() + TransportDB.Var.fG.name();
	}
	
	public String getScopedFieldName(int num, ApplMode appl) {
		return scopedFieldExpression( getPhaseFieldTag(appl), appl, appl.getSelectedFrameType(), true, true);
	}
	
	/**
	 * Reads index 0 of the field tags, so an interface with no field tags throws an index error
	 * here.
	 */
	protected String getPhaseFieldTag(ApplMode appl) {
		return ApplModeUtil.fieldVariable(appl, appl.getFieldTags()[0]);
	}

	public String getSpecialFields(int num, ApplMode appl) {
		return null;
	}

	/**
	 * Only num values of 2 and 3 produce plots; any other value returns without adding anything.
	 */
	public void createPlots(int num, ApplMode appl, StudyFeature study, String solutionTag) {
		ResultFeature surfPlot = null;
		ResultFeature streamPlot = null;
		String fieldFilter;
		
		fieldFilter = TransportDB.Var.jB.name(); 
		String posname = "Liquid";
		String negname = "Gas_phase";
		
		if (num == 2) {
			surfPlot = PlotUtil.addDefaultPlot2D(appl, solutionTag, fieldFilter);
			PlotUtil.setPlotLabel(appl, surfPlot, posname, false);
			
			streamPlot = PlotUtil.addDefaultPlot2D(appl, solutionTag, TransportDB.Var.fG.name());
			PlotUtil.setPlotLabel(appl, streamPlot, negname, false);
			if (appl.isAxisymmetric()) {
				PropFeature propFeature = PlotUtil.addRevolutionDataset(appl, solutionTag, num, false);
				ResultFeature axialSurfFeature = PlotUtil.addSurfacePlot(appl, propFeature.tag(), fieldFilter);
				PlotUtil.setPlotLabel(appl, axialSurfFeature, posname, true);
			}
		} else if (num == 3) {
		
			surfPlot = PlotUtil.addDefaultPlot3D(appl, solutionTag, fieldFilter);
			PlotUtil.setPlotLabel(appl, surfPlot, posname, false);

			streamPlot = PlotUtil.addDefaultPlot3D(appl, solutionTag, TransportDB.Var.fG.name()); 
			PlotUtil.setPlotLabel( appl, streamPlot, negname, false);
		}
	}
}
