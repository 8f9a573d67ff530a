package com.zentaria.core.support;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;

/**
 * Keeps a feature's solution-number settings in step with the analysis type of its data: the
 * hidden "analysis type last time solnum was set" properties, the solver type (solution numbers but
 * for stationary data) and the outer solution type.
 */
public final class AnalysisTypeHelper {

	private AnalysisTypeHelper() {
	}

	/**
	 * Records the analysis type (none for null) and whether there are outer solutions under the
	 * properties with the suffix; the outer type is the solution numbers where there are outer
	 * solutions, else none.
	 */
	public static void applyAnalysisType(PropFeature feature, SOL_ANALYSIS_TYPES type, boolean hasOuter, String suffix) {
		if (feature.hasProperty("oldanalysistype" + suffix))
			feature.set("oldanalysistype" + suffix, type == null ? "noneavailable" : type.toString());
		if (feature.hasProperty("oldouteranalysistype" + suffix))
			feature.set("oldouteranalysistype" + suffix, hasOuter ? "parametric" : "noneavailable");
		if (feature.hasProperty("solvertype" + suffix)) {
			boolean time = SOL_ANALYSIS_TYPES.TIME.equals(type) && java.util.List.of(feature.getOperation().getPropSet().getFromAllProperty("solvertype" + suffix)
					.getCheck().getAllowedValues()).contains("time");
			feature.set("solvertype" + suffix, type == null || type == SOL_ANALYSIS_TYPES.NONE || type == SOL_ANALYSIS_TYPES.STATIONARY ? "none" : time ? "time" : "solnum");
		}
		if (feature.hasProperty("outertype" + suffix))
			feature.set("outertype" + suffix, hasOuter ? "solnum" : "none");
	}
}
