package com.zentaria.core.solnum;

import com.zentaria.core.solution.SolnumUtil;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps a feature's solver type (and with it the solution numbers it may choose) in step with its data.
 */
public final class SolverTypeHelper {

	private SolverTypeHelper() {
	}

	/**
	 * Applies the analysis type (the solver type follows it); with reset (the data changed) the
	 * solution numbers chosen that the data does not have are dropped and the others kept, so a
	 * study computed again keeps a player's times. Data of solver type none (stationary) has no
	 * numbers to choose.
	 */
	public static void updateSolverType(PropFeature feature, SOL_ANALYSIS_TYPES type, boolean hasOuter, boolean reset) {
		SolnumUtil.applyAnalysisType(feature, type, hasOuter);
		if (reset && feature.hasProperty("solnum")) {
			List<String> numbers = "none".equals(feature.getString("solvertype")) ? List.of()
					: List.of(feature.getOperation().getPropSet().getFromAllProperty("solnum").getCheck().getAllowedValues());
			String[] chosen = feature.getStringArray("solnum");
			String[] kept = Arrays.stream(chosen).filter(numbers::contains).toArray(String[]::new);
			if (kept.length < chosen.length)
				feature.set("solnum", kept);
		}
	}
}
