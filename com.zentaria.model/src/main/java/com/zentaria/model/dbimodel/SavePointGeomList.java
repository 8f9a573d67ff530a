/*
 * Declares the list of per-geometry save point containers, adding lookups from an IGeomSequence to
 * its SavePointGeom container and to a GeomSequence.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

@TypeDoc("Containers of selections and hide features on a geometry in the save point model")
public interface SavePointGeomList <T extends SavePointGeom> extends GenericModelEntityList<T> {
	SavePointGeom getSavePointGeom(IGeomSequence geomSequence);
	public GeomSequence getCurrentGeom(IGeomSequence geomSequence);

    @Override
    public default boolean includeInComparison() {
        return false;
    }
    
}
