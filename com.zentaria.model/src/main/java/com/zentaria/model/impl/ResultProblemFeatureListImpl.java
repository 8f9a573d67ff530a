/*
 * Wraps a dbimodel ResultProblemFeatureList; element access comes from PropFeatureListImpl, and
 * this class adds only create. That method checks MODEL_ACCESS, then delegates inside doPrivileged
 * and converts the new feature for the public API.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ResultProblemFeature;
import com.zentaria.model.ResultProblemFeatureList;

/**
 * Implementation of ResultProblemFeatureList as a wrapper over com.zentaria.model.dbimodel.ResultProblemFeatureList
 *
 */
public class ResultProblemFeatureListImpl extends PropFeatureListImpl<ResultProblemFeature, com.zentaria.model.dbimodel.ResultProblemFeature> implements ResultProblemFeatureList
{

    private com.zentaria.model.dbimodel.ResultProblemFeatureList internal;

    protected ResultProblemFeatureListImpl(com.zentaria.model.dbimodel.ResultProblemFeatureList internal)
    {
        super(internal);
        this.internal = internal;
    }

    /**
     * name and type are forwarded unchecked; the new feature is converted through returnObject,
     * and if the result is not a ResultProblemFeature the cast throws ClassCastException.
     */
    public ResultProblemFeature create(final java.lang.String name, final java.lang.String type)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ResultProblemFeature>() {
            public ResultProblemFeature run()
            {
                
                com.zentaria.model.dbimodel.ResultProblemFeature o = internal.create(name, type);

                return (ResultProblemFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }


}
