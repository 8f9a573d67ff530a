/*
 * Model entity for a material with post info, geometry and description.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.applapi.IApplPostInfo;

public interface IMaterial extends IModelEntity {
    
    IApplPostInfo getPostInfo();
    IGeomSequence getGeom();
    String getDescription();
}
