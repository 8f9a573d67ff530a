package com.zentaria.core.solnum;

import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;

/**
 * What a solution-number property reads about the solutions behind a feature.
 */
public interface SolutionInfoProvider {
	SOL_ANALYSIS_TYPES getAnalysisType();

	/** The descriptions of the solutions, one for each solution number; null when there are none. */
	String[] getSolnumDescriptions();

	String[] getParamNames();

	boolean hasOuterSolnum();
}
