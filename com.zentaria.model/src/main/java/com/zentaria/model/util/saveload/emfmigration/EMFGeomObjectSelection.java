package com.zentaria.model.util.saveload.emfmigration;

import java.util.List;

/**
 * Selection of geometry objects with a dimension, a list of entity sets, a geometry entity and a
 * set count.
 */
public interface EMFGeomObjectSelection extends EMFAbstractSelection
{

    public int getDim();

    public List<EMFGeomEntitySet> getEmfObjects();

    public EMFModelEntity getGeom();

    public int getNumSets();

}
