package com.zentaria.model;

/** 
 * Represents data set features of data sets.  
 */
public interface DatasetFeature extends ResultBaseFeature  {
    public DatasetFeatureList feature();
    public DatasetFeature feature(String tag);
    public void run();
    /**
     * Both arguments are String: tag comes first and type second, and a swap still compiles.
     */
    public void createDeformedConfig(String tag, String type);
}
