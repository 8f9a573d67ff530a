/*
 * Declares a generic entity list of ElementSet entries, stored in an EMap keyed by String, with a
 * createReset copy step.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ElementSetList extends GenericModelEntityList<ElementSet> {
	
	EMap<String, ElementSet> getObjects();

	void createReset(ElementSetList elementSets, boolean foreignPaste);

}
