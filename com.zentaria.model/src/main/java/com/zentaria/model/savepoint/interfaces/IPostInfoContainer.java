package com.zentaria.model.savepoint.interfaces;

/**
 * A model entity (common, coordinate system or reduced) that provides post info.
 */
public interface IPostInfoContainer extends IModelEntity, IPostInfoProvider {
    
}
