package com.zentaria.applapi.util;

import com.zentaria.model.param.ParamSpec;

/**
 * What gives a parameter's specification.
 */
public interface ParamSpecProvider {

    ParamSpec getSpec();
}
