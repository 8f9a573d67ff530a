/*
 * Adds two create overloads, one of which takes an extra int level.
 */
package com.zentaria.model;

public interface ComponentPairList extends PairList
{
    /**
     * create
     * */
    Pair create(String feature, String tag);

    /**
     * create
     * */
    Pair create(String feature, String tag, int level);
}
