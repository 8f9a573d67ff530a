package com.zentaria.core.solution;

import com.zentaria.core.support.AnalysisTypeHelper;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;

/**
 * Keeps a feature's solution-number settings in step with the analysis type of its data
 * (AnalysisTypeHelper) and describes solution numbers.
 */
public final class SolnumUtil {

	private SolnumUtil() {
	}

	/** Applies the analysis type without a suffix (AnalysisTypeHelper.applyAnalysisType). */
	public static void applyAnalysisType(PropFeature feature, SOL_ANALYSIS_TYPES type, boolean hasOuter) {
		AnalysisTypeHelper.applyAnalysisType(feature, type, hasOuter, "");
	}

	/**
	 * Applies the analysis type; with reset the solution selection goes back to its start (no
	 * solution numbers chosen, the first outer solution).
	 */
	public static void updateSolnum(PropFeature feature, SOL_ANALYSIS_TYPES type, boolean hasOuter, boolean reset) {
		applyAnalysisType(feature, type, hasOuter);
		if (reset) {
			if (feature.hasProperty("solnum"))
				feature.set("solnum", new int[0]);
			if (feature.hasProperty("outersolnum"))
				feature.set("outersolnum", 1);
		}
	}

	/** The solution numbers 1 to count, as the values of a solution-number property. */
	public static String[] numbers(int count) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++)
			values[i] = String.valueOf(i + 1);
		return values;
	}

	/**
	 * The description of a solution number (1-based); with withValue the number stands before it. A value
	 * that is no number or out of range is returned as it is.
	 */
	public static String describe(String value, String[] descriptions, boolean withValue) {
		int i;
		try {
			i = Integer.parseInt(value.trim()) - 1;
		} catch (NumberFormatException e) {
			return value;
		}
		if (i < 0 || i >= descriptions.length)
			return value;
		return withValue ? value + ": " + descriptions[i] : descriptions[i];
	}
}
