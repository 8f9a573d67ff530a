/*
 * Adds to GeomContainer one setter taking a long tag, a Geom array, an int index and a boolean
 * flag.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomContainer;
import com.zentaria.nativemph.geom.Geom;

public interface IGeomContainerInternal extends GeomContainer
{
    void setNewGeomNative(long geomTag, Geom[] geoms, int geomIndex, boolean b);
}
