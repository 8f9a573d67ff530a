package com.zentaria.model;

/**
 * run and showFrame take no arguments; feature reaches nested exports.
 */
public interface ExportFeature extends ResultBaseFeature
{
    /**
     * create
     * */
    ExportFeature create(String feature, String tag);

    /**
     * feature list
     * */
    ExportFeatureList feature();

    /**
     * get feature
     * */
    ExportFeature feature(String tag);
    
    /**
     * run the export result node
     * */
    void run();
    
    /**
     * show the frame
     */
    void showFrame();
}
