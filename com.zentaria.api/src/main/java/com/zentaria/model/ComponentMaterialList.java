/*
 * Overrides the inherited insert with an identical signature that returns String[][].
 */
package com.zentaria.model;

public interface ComponentMaterialList extends MaterialList
{
    /**
     * insert
     * */
    @Override
    String[][] insert(String fileName, String[] dim, String... entity);
}
