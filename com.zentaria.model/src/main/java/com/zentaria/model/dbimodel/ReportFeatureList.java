/*
 * Lists report features; it overrides create only to return ReportFeature instead of PropFeature,
 * and adds IListMove to the generic property-feature list.
 */
package com.zentaria.model.dbimodel;

/**
 * Model report feature list.
 */
@PrimitiveModelEntity.TypeDoc(value = "List of model report features")
public interface ReportFeatureList<T extends ReportFeature> extends IListMove, PropFeatureList<T> {

    @Override
    @MethodDoc(doc = "Creates a report feature", ret = "Created report feature", type = MethodType.WRITE)
    ReportFeature create(@ParamDoc(name = "tag", doc = "Report feature tag") String tag, @ParamDoc(name = "type", doc = "Report feature type") String type);
}
