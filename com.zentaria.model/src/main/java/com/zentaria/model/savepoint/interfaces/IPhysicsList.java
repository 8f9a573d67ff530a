/*
 * Entity list of physics that also supplies variable data.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.applapi.IVariableData;

public interface IPhysicsList<T> extends IModelEntityList<T> {

    IVariableData getVarData();
}
