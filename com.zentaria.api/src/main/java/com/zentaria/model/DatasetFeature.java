package com.zentaria.model;

/**
 * createDeformedConfig, createMesh and createMeshPart return void, so the node they create can
 * only be reached by tag afterwards. createPlot instead returns the new ResultFeature directly.
 */
public interface DatasetFeature extends ResultBaseFeature, ResultSolutionParameterFeature
{
    /**
     * create
     * @param tag the tag of the feature
     * @param type the type of the feature
     */
    DatasetFeature create(String tag, String type);
    
    /**
     * create deformed configuration feature
     * @param tag the tag of the feature
     * @param geom geometry
     */
    void createDeformedConfig(String tag, String geom);
    
    /**
     * create mesh
     * @param tag the tag of the feature
     * @param type the type of the feature
     * @param geom geometry
     * @param data dataset
     */
    void createMesh(String tag, String type, String geom, String data);
    
    /**
     * create mesh part
     * @param tag the tag of the feature
     * @param type the type of the feature
     * @param geom geometry
     * @param data dataset
     */
    void createMeshPart(String tag, String type, String geom, String data);
    
    /**
     * create plot from this dataset
     * @param tag the tag of the feature
     */
    ResultFeature createPlot(String tag);
    
    /**
     * get feature list from this dataset
     */
    DatasetFeatureList feature();

    /**
     * get feature with tag tag from this dataset
     * @param tag the tag of the feature
     */
    DatasetFeature feature(String tag);
    
    /**
     * run the dataset node.
     */
    void run();
}
