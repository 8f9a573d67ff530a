package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.util.classes.CsBitSet;

/**
 * Read-only view of an EMF geometry entity set: the geometry and feature entities, the domain bit
 * set, boolean flags and association id arrays.
 */
public interface EMFGeomEntitySet
{

    public boolean isAllgeom();

    public CsBitSet getDomains();

    public EMFModelEntity getGeom();

    public EMFModelEntity getFeature();

    public int[][] takeAssocIds();

    public boolean isUseObject();

    public boolean isGeomOK();

}
