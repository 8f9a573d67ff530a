/*
 * Lists Element items; create takes a type and a geomdim string.
 */
package com.zentaria.model;

public interface ElemList extends ModelEntityList<Element>
{
    /**
     * create
     * */
    Element create(String type, String geomdim);
}
