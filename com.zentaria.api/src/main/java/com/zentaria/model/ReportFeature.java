/*
 * Result feature for reports that nests child ReportFeatures and manages a template file. The
 * template can be imported with or without a path, exported to a path, refreshed or discarded. run
 * and generate take no arguments, and getSectionLevel returns an int.
 */
package com.zentaria.model;

public interface ReportFeature extends ResultBaseFeature
{
    ReportFeatureList feature();

    ReportFeature feature(String tag);

    void run();

    void generate();

    void discardTemplateFile();

    void exportTemplateFile(String path);

    ReportFeature create(String tag,
                         String type);

    void importTemplateFile();

    void importTemplateFile(String path);

    void refreshTemplateFile();

    int getSectionLevel();
}
