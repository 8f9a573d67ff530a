/*
 * Export list offering create with two, three or four String arguments, a file-based insert that
 * returns String[][], and a no-argument run declared alongside them.
 */
package com.zentaria.model;

public interface ExportFeatureList extends IListMove, PropFeatureList<ExportFeature>
{
    /**
     * create
     * */
    @Override
    ExportFeature create(String feature, String tag);

    /**
     * create
     * */
    ExportFeature create(String feature, String tag, String type);

    /**
     * create
     * */
    ExportFeature create(String feature, String tag, String type, String repeat);

    /**
     * insert
     * */
    String[][] insert(String fileName, String[] dim, String... entity);

    /**
     * run all the export result node
     * */
    void run();
}
