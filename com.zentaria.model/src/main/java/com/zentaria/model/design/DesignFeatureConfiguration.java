/*
 * Feature configuration object: a PropFeature that is also an EObject, with no members of its own.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.ecore.EObject;

public interface DesignFeatureConfiguration extends PropFeature, EObject {

}
