/*
 * Feature preview object: a PropFeature that is also an EObject, with no extra members.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.ecore.EObject;

public interface DesignFeaturePreview extends PropFeature, EObject {

}
