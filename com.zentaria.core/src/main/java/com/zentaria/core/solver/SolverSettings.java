package com.zentaria.core.solver;

import com.zentaria.core.solution.SolnumUtil;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.operations.ManyToOneEffect;

import java.util.Arrays;

/**
 * The solution settings of a result feature, which follow its data set.
 */
public final class SolverSettings {

	private SolverSettings() {
	}

	/**
	 * Applies the data's analysis type and outer solutions (SolnumUtil.applyAnalysisType: the solver
	 * and outer types follow them, and they are recorded as the types the selection is made for).
	 * Where the outer solutions differ from those recorded with the selection (oldouteranalysistype),
	 * the outer selection goes back to the first; where the analysis type differs (oldanalysistype),
	 * no solution number stays chosen. Their side effects are muted, as in a reset. A solution selection
	 * that the data no longer offers (From list or Manual where it has outer solutions) goes back to All,
	 * as the handler's reset sets it.
	 */
	public static void applyAnalysisType(PropFeature feature, SOL_ANALYSIS_TYPES type, boolean hasOuter) {
		boolean outerChanged = !(hasOuter ? "parametric" : "noneavailable").equals(feature.getString("oldouteranalysistype"));
		boolean typeChanged = !(type == null ? "noneavailable" : type.toString()).equals(feature.getString("oldanalysistype"));
		SolnumUtil.applyAnalysisType(feature, type, hasOuter);
		if (feature.hasProperty("innerinput") && !Arrays.asList(feature.getOperation().getPropSet().getFromAllProperty("innerinput").getCheck()
				.getAllowedValues()).contains(feature.getString("innerinput")))
			feature.set("innerinput", "all");
		if (outerChanged)
			reset(feature, "outersolnum", new int[] { 1 });
		if (typeChanged)
			reset(feature, "solnum", new int[0]);
	}

	private static void reset(PropFeature feature, String name, int[] value) {
		ManyToOneEffect.mute(feature.getOperation().getPropSet().getFromAllProperty(name), true);
		try {
			feature.set(name, value);
		} finally {
			ManyToOneEffect.mute(feature.getOperation().getPropSet().getFromAllProperty(name), false);
		}
	}
}
