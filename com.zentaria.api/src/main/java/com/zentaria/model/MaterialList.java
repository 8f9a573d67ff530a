/*
 * Declares the list of a material's sub-features, with property getters and setters for string,
 * string-array and string-matrix values; each set returns the list so calls chain.
 */
package com.zentaria.model;

public interface MaterialList extends IListMove, PropFeatureList<Material> {

    MaterialList set(String property, String value);

    String getString(String property);

    String[] getStringArray(String property);

    MaterialList set(String property, String[] value);

    String[][] getStringMatrix(String property);

    MaterialList set(String property, String[][] value);

    String[][] insert(String where, String[] properties, String... value);


    /**
     * Only the two-argument create overrides the inherited one; the others add a third string or
     * drop the type.
     */
    @Override
    Material create (String tag, String type);

    Material create (String tag, String type, String by);

    Material create (String tag);

}
