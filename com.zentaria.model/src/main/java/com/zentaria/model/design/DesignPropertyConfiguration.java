/*
 * Property configuration object: a PropFeature that is also an EObject.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.ecore.EObject;

public interface DesignPropertyConfiguration extends PropFeature, EObject {

}
