/*
 * Extends ITableFeatureBaseInternal with one setter for row headers given as strings.
 */
package com.zentaria.model.method.internal;

public interface IEvaluationGroupFeatureInternal extends ITableFeatureBaseInternal {
    public void rowHeaders(String[] headers);
}
