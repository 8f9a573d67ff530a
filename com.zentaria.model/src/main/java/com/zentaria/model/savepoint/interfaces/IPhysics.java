/*
 * Physics entity with its application mode, description, post info and geometry.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.applapi.IApplMode;

public interface IPhysics extends IModelEntity, IPostInfoProvider {

    IApplMode getApp();
    String getDescription();
}
