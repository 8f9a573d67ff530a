/*
 * Redeclares the inherited insert(fileName, dim, entity...) without changing its signature.
 */
package com.zentaria.model;

public interface ComponentFunctionFeatureList extends FunctionFeatureList
{
    /**
     * insert
     * */
    @Override
    String[][] insert(String fileName, String[] dim, String... entity);
}
