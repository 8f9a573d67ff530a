/*
 * Root container for results. It can be iterated over its PropFeatures and is movable. It is split
 * into typed lists (numerical, dataset, colorTable, configuration, evaluationGroup, report, export
 * and table), each with a lookup by tag. It also creates, duplicates, copies, removes and looks up
 * ResultFeatures by tag. It provides a ResultParam for evaluation, produces tags from a prefix,
 * and holds an on-request plotting flag.
 */
package com.zentaria.model;

public interface Results extends Iterable<PropFeature>, IListMove, ModelEntity
{
    void clear();

    NumericalFeatureList numerical();

    NumericalFeature numerical(String tag);

    DatasetFeatureList dataset();

    DatasetFeature dataset(String tag);

    ColorTableFeatureList colorTable();

    ColorTableFeature colorTable(String tag);

    ConfigurationFeatureList configuration();

    ConfigurationFeature configuration(String tag);

    EvaluationGroupFeatureList evaluationGroup();

    EvaluationGroupFeature evaluationGroup(String tag);

    ReportFeatureList report();

    ReportFeature report(String tag);

    void remove(String tag);

    ExportFeatureList export();

    ExportFeature export(String tag);

    ResultParam param();

    boolean hasTag(String tag);

    /**
     * create has two forms: this one takes a type string, and the one below takes an int sdim.
     */
    ResultFeature create(String label, String type);

    ResultFeature duplicate(String newTag, String oldTag);

    TableFeatureList table();

    TableFeature table(String tag);

    ResultFeature get(String tag);

    ResultFeature copy(String tag1, String tag2);

    ResultFeature create(String tag, int sdim);

    /**
     * Takes a tag prefix and returns a tag string; hasTag can check whether a given tag is already
     * in use.
     */
    String uniquetag(String tagPrefix);

    void clearStoredPlotData();

    /**
     * Takes a category, the strings to insert, and varargs categories, and returns a String[][].
     * Java allows the varargs list to be empty.
     */
    String[][] insert(String category,
                      String[] toInsert,
                      String... categories);

    int size();

    String[] tags();

    /**
     * isOnlyPlotWhenRequested and setOnlyPlotWhenRequested form the getter and setter for a single
     * boolean flag.
     */
    boolean isOnlyPlotWhenRequested();

    void setOnlyPlotWhenRequested(boolean b);
}
