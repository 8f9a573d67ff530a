/*
 * Source of post info and its geometry, shared by post info containers, physics and couplings.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.applapi.IApplPostInfo;

public interface IPostInfoProvider {

    IApplPostInfo getPostInfo();
    
    IGeomSequence getGeom();

}
