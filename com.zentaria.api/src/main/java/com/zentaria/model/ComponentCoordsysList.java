/*
 * Overrides the two-argument create inherited through CoordsysList so that it returns Coordsys.
 */
package com.zentaria.model;

public interface ComponentCoordsysList extends CoordsysList
{
    /**
     * create coordSystem
     * */
    @Override
    Coordsys create(String feature, String type);
}
