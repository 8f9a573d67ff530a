/*
 * Adds a three-argument create taking feature, tag and type, which returns Coordsys.
 */
package com.zentaria.model;

public interface CoordsysList extends IListMove, PropFeatureList<Coordsys>
{
    /**
     * create coordSystem
     * */
    Coordsys create(String feature, String tag, String type);
}
