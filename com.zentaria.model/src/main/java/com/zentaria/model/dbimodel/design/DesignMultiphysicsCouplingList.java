/*
 * Design entity list returned by Design.multiphysicsCoupling(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMultiphysicsCouplingList<T extends PropFeature>
        extends DesignEntityList<T> {

}
