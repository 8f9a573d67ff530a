/*
 * Declares a generic entity list of CoeffFeature entries, stored in an EMap keyed by String.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface CoeffFeatureList extends GenericModelEntityList<CoeffFeature> {
	EMap<String, CoeffFeature> getObjects();

	void createReset(CoeffFeatureList coeffFeatures, boolean foreignPaste);
}
