/*
 * Wraps a dbimodel ResultParam for the public ResultParam interface; everything it offers is
 * inherited from ParamBaseImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ResultParam;

/**
 * Implementation of ResultParam as a wrapper over com.zentaria.model.dbimodel.ResultParam
 *
 */
public class ResultParamImpl extends ParamBaseImpl implements ResultParam
{

    private com.zentaria.model.dbimodel.ResultParam internal;

    protected ResultParamImpl(com.zentaria.model.dbimodel.ResultParam internal)
    {
        super(internal);
        this.internal = internal;
    }

}
