/*
 * Adds to FeatureInfo one factory method that builds a ParamValue from the string slevel.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.physics.FeatureInfo;

public interface IFeatureInfoInternal extends FeatureInfo
{
    public ParamValue createParamValue(String slevel);
}
