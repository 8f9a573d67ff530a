/*
 * List of property configurations, combining PropFeatureList with EObject.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeatureList;

import org.eclipse.emf.ecore.EObject;

public interface DesignPropertyConfigurationList extends PropFeatureList, EObject {

}
