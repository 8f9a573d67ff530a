/*
 * Declares a generic entity list of ConstrFeature entries, stored in an EMap keyed by String.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ConstrFeatureList extends GenericModelEntityList<ConstrFeature> {
	EMap<String, ConstrFeature> getObjects();

	void createReset(ConstrFeatureList constraintRefs, boolean foreignPaste);

}
