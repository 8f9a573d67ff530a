/*
 * Multiphysics coupling entity that also supplies post info and geometry.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.applapi.IApplCoupling;

public interface IMultiphysicsCoupling extends IModelEntity, IPostInfoProvider {

    IApplCoupling getMultiphysicsCoupling();
    String getDescription();
}
