/*
 * Adds to GeomNative getters for a Geom, one variant allowing null, plus an int index and a long
 * tag.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomNative;
import com.zentaria.nativemph.geom.Geom;

public interface IGeomNativeInternal extends GeomNative
{
    Geom getGeom();
    Geom getGeomAllowNull();
    int getGeomIndex();
    long getGeomTag();
}
