/*
 * Declares a report feature that holds its own report sub-features and writes or generates a
 * report, combining list creation with the result-feature base.
 */
package com.zentaria.model.dbimodel;

/**
 * Model report feature.
 */
@PrimitiveModelEntity.TypeDoc(value = "Model report feature")
public interface ReportFeature extends IFeatureListCreate<ReportFeature>, ResultBaseFeature {

    /**
     * Narrows feature() from ResultBaseFeature to ReportFeatureList, which is a PropFeatureList
     * subtype.
     */
    @Override
    @MethodDoc(doc = "Returns all report features", ret = "List of report features", type = MethodType.ACCESS)
    ReportFeatureList<? extends PropFeature> feature();

    @MethodDoc(doc = "Returns a report feature", ret = "Report feature", type = MethodType.ACCESS)
    ReportFeature feature(@ParamDoc(name = "tag", doc = "Report feature tag") String tag);

    /**
     * run and generate are both WRITE calls that take no arguments and return nothing.
     */
    @MethodDoc(doc = "Writes report", type = MethodType.WRITE)
    void run();

    int getSectionLevel();

    /**
     * Narrows the inherited create to return ReportFeature.
     */
    @Override
    @MethodDoc(doc = "Creates a report feature", ret = "Created report feature", type = MethodType.WRITE)
    ReportFeature create(@ParamDoc(name = "tag", doc = "Report feature tag") String tag, @ParamDoc(name = "type", doc = "Report feature type") String type);

    @MethodDoc(doc = "Generates a report from the current model", type = MethodType.WRITE)
    void generate();
}
