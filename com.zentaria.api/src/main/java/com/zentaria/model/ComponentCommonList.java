/*
 * Redeclares CommonList's insert with the same signature and return type.
 */
package com.zentaria.model;

public interface ComponentCommonList extends CommonList
{
    /**
     * insert
     * */
    @Override
    String[][] insert(String fileName, String[] dim, String... entity);
}
