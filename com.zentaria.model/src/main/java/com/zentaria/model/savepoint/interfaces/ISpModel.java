/*
 * Savepoint model that adds a geometry manager path and setter, plus an integer ID that can be
 * copied from another model.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.nativemph.geom.GeomManager;

/**
 * savePoint model interface
 */
public interface ISpModel extends IModelCloneable {

    String spGetGeomManagerPath();
	void spSetGeomManager(GeomManager manager);
    void setID(final ISpModel other);
    int getID();
}
