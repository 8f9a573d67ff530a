package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.util.AcoDB;

public class AcousticPressureResults extends AcousticsResultDefaults {

	@Override
	public String getResultVariableName(int nSDim, ApplMode oAppl) {
		// Any non-negative dimension gives aA built in the selected frame. A negative one gives
		// null.
		if (nSDim >= 0) {
			return buildVariableName(AcoDB.Var.aA.name(), oAppl, oAppl.getSelectedFrameType(), false, false);
		};
		return null;
	}

	@Override
	protected String getVariableName() {
		return AcoDB.Var.aA.name();
	}

	@Override
	public void updateResults(int nType, ApplMode oAppl, StudyFeature sf, String sOpId) {
		super.updateResults(nType, oAppl, sf, sOpId);

		// Only type 3 adds 10 pressure isosurfaces after the base plots.
		if (nType == 3) {
			// isosurface
			ResultFeature rf = PlotUtil.addIsosurfacePlot(oAppl, sOpId, this.getVariableName());
			rf.set("number", "10");
			PlotUtil.finishPlot(oAppl, rf, "Acoustic_pressure_isosurfaces", false);
		}
	}
}
