/*
 * Extends the common-feature list with a three-argument create and with insert, which takes a file
 * name, a dimension array and entity names and returns a String[][].
 */
package com.zentaria.model;

public interface CommonList extends IListMove, PropFeatureList<CommonFeature>
{
    /**
     * create feature
     * */
    @Override
    CommonFeature create(String feature, String tag);

    /**
     * create feature
     * */
    CommonFeature create(String feature, String tag, String type);

    /**
     * insert
     * */
    String[][] insert(String fileName, String[] dim, String... entity);
}
