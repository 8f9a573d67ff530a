/*
 * Adds a typed child lookup plus importData() and refresh(), each taking no arguments and
 * returning void.
 */
package com.zentaria.model;

public interface ColorTableFeature extends ResultBaseFeature
{
    /**
     * feature
     * */
    ColorTableFeature feature(String tag);

    /**
     * import color table
     * */
    void importData();

    /**
     * refresh
     * */
    void refresh();
}
