/*
 * Describes a cumulative selection built from contributions. It narrows method() to
 * CumulativeSelectionMethod and keeps cached arrays of contributing and used entity dimensions,
 * alongside clearEdimsVersionCache.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.method.CumulativeSelectionMethod;

@PrimitiveModelEntity.TypeDoc("Cumulative selection")
public interface CumulativeSelection extends GeomObjectSelectionFeature {
	/**
	 * DEFAULTTAG and DEFAULTNAME are implicitly public static final constants.
	 */
	String DEFAULTTAG = "csel";
	String DEFAULTNAME = "Cumulative_selection";

	@Override
	CumulativeSelectionMethod method();

	/**
	 * Two cached int arrays, contributing and used, each with its own getter and setter.
	 */
	int[] getCachedContrEdims();

	void setCachedContrEdims(int[] edims);

	int[] getCachedUsedEdims();

	void setCachedUsedEdims(int[] edims);

	void clearEdimsVersionCache();

	boolean hasContributionsUpTo(String tag);

	int getLockedDim(GeomFeature feature);

	boolean isUsed();

	boolean allContributionsAreBuilt(String tag);

	boolean canBeUsedAsInput();

	boolean canGetContribution();

	void notifyReferenceChanged();

	void notifyContributionChanged();

	void setShow(boolean show);

	boolean isShow();
}
