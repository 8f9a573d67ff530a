/*
 * Lists and creates thermodynamics features by tag and builds a Material from a name, a String
 * named jsonData and further String and String-array arguments.
 */
package com.zentaria.model;

public interface Thermodynamics extends CapeOpen, ModelEntity {
    public ThermodynamicsFeature feature(String tag);
    public ThermodynamicsFeature create(String tag, String name);
    public ThermodynamicsFeatureList feature();
    /**
     * Takes ten arguments, two of them two-dimensional String arrays, and returns the created
     * Material.
     */
    public Material createMaterial(String name, String jsonData,
                                   String source,
                                   String[] overrides,
                                   String[] kwdspecs,
                                   String[] docdata,
                                   String[][] coApiVersion,
                                   String nodeNames,
                                   String[][] accessList,
                                   String[] domains);
}
