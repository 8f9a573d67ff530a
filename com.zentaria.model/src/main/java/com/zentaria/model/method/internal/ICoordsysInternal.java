/*
 * Adds to Coordsys one setter that takes a GeomSequence.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.GeomSequence;

public interface ICoordsysInternal extends Coordsys
{
    public void setGeom( GeomSequence geom );
}
