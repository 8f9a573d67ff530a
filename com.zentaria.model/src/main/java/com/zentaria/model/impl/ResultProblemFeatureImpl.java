/*
 * Wraps a dbimodel ResultProblemFeature for the public ResultProblemFeature interface. All its
 * behaviour is inherited from ResultBaseFeatureImpl, and the constructor only passes the internal
 * object up and stores it.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ResultProblemFeature;

/**
 * Implementation of ResultProblemFeature as a wrapper over com.zentaria.model.dbimodel.ResultProblemFeature
 *
 */
public class ResultProblemFeatureImpl extends ResultBaseFeatureImpl implements ResultProblemFeature
{

    private com.zentaria.model.dbimodel.ResultProblemFeature internal;


    protected ResultProblemFeatureImpl(com.zentaria.model.dbimodel.ResultProblemFeature internal)
    {
        super(internal);
        this.internal = internal;
    }

}
