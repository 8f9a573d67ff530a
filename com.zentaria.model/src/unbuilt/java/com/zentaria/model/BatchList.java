/*
 * Declares the batch collection: batches are created from a tag and a feature name, then looked
 * up, removed, listed and counted by tag.
 */
package com.zentaria.model;

/** 
 * Represents the collection of batch nodes.  
 */
public interface BatchList extends ModelEntity  {
    public BatchFeature create(String batchTag, String studyTypeFeature);
    public void remove(String batchTag);
    public BatchFeatureList feature();
    public String[] tags();
    public int size();
    public BatchFeature get(String batchTag);
}
