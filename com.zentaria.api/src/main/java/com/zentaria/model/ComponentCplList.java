/*
 * Redeclares CplList's two-argument create, which still returns Cpl.
 */
package com.zentaria.model;

public interface ComponentCplList extends CplList
{
    /**
     * create
     * */
    @Override
    Cpl create(String feature, String tag);
}
