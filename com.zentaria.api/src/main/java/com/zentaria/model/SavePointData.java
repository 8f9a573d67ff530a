/*
 * A ModelEntity that holds a list of SavePointGeom entries, with lookup by tag.
 */
package com.zentaria.model;

public interface SavePointData extends ModelEntity
{
    SavePointGeomList geom();

    SavePointGeom geom(String tag);
}
