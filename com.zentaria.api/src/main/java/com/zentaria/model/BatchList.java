package com.zentaria.model;

/**
 * Iterates as PropFeature rather than BatchFeature, so loop variables need a cast to reach batch
 * members; get and create return the narrower type.
 */
public interface BatchList extends ModelEntity, Iterable<PropFeature>
{
    /**
     * Clear the current batch list
     * */
    void clear();

    /**
     * create
     * */
    BatchFeature create(String tag, String type);

    /**
     * feature list
     * */
    BatchFeatureList feature();

    /**
     * get
     * */
    BatchFeature get(String tag);

    /**
     * remove
     * */
    void remove(String tag);

    /**
     * size
     * */
    int size();

    /**
     * tags
     * */
    String[] tags();
}
