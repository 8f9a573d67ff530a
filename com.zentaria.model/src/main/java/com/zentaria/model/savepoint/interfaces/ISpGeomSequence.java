/*
 * Savepoint geometry sequence with a binary path and a setter for its geometry.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.nativemph.geom.Geom;

public interface ISpGeomSequence extends IGeomSequence {

    String spGetBinaryPath();
    public void spSetGeom(Geom aGeom);
}
