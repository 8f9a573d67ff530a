/*
 * Common list type for design entities, combining moving by name (IListMove) with PropFeatureList
 * behaviour.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.PropFeatureList;

import org.eclipse.emf.ecore.EObject;

public interface DesignEntityList extends IListMove, PropFeatureList, EObject {
}
