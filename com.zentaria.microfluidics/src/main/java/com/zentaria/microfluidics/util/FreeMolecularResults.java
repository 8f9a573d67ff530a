/*
 * Supplies result defaults for the mode. The default expression is G for any dimension that is not
 * negative. A tube line plot is added in 2D and a 3D plot in 3D, both labelled as molecular flux.
 * The remaining hooks return null.
 */
package com.zentaria.microfluidics.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;

public class FreeMolecularResults extends PostInfoMaker {
	public String getDefaultPlotExpression(int sdim, ApplMode applMode) {
		// A negative sdim yields no expression. Zero and every positive value yield G.
		if (sdim < 0) {
			return null;
		}
		return "G";
	}

	public void addDefaultPlots(int sdim, ApplMode applMode, StudyFeature sF, String initData) {
		// sdim 2 draws G with tube lines before the title is set; sdim 3 draws a surface plot instead; other
		// dimensions add no plot.
		if (sdim == 2) {
			ResultFeature mf = PlotUtil.addLinePlot(sdim, applMode, initData, "G");
			// The line type is set on the plot returned by addLinePlot, before the label is
			// applied.
			mf.set("linetype", "tube");
			PlotUtil.setPlotLabel(applMode, mf, "Molecular_flux", false);
		} else if (sdim == 3) {
			PlotUtil.setPlotLabel(applMode, PlotUtil.createPlot3D(applMode, initData, "G"),
					"Molecular_flux", false);
		}
	}

	/**
	 * Null is returned for extra tags, special fields and the scoped variable alike.
	 */
	public String[] getExtraTags(int sdim, ApplMode e) {
		return null;
	}

	public String getSpecialFields(int sdim, ApplMode e) {
		return null;
	}

	public String getScopedVariable(int sdim, ApplMode e) {
		return null;
	}
}
