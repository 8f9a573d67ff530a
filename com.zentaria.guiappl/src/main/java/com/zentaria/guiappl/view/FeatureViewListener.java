/*
 * Receives change and removal notices for a feature together with its view, and answers whether a
 * feature is visible.
 */
package com.zentaria.guiappl.view;

public interface FeatureViewListener {

	public void onFeatureChange(ApplFeatureViewInfo feature,
			FeatureViewBase view);

	public void onFeatureRemove(ApplFeatureViewInfo feature,
			FeatureViewBase view);

	public boolean isFeatureVisible(ApplFeatureViewInfo feature);
}
