/*
 * List of feature previews, combining PropFeatureList with EObject.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeatureList;

import org.eclipse.emf.ecore.EObject;

public interface DesignFeaturePreviewList extends PropFeatureList, EObject {

}
