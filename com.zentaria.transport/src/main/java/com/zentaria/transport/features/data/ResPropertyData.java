package com.zentaria.transport.features.data;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.features.PropertyFeatureData;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.model.param.ParamSpec;

/**
 * A property of a transport interface that switches one of its mechanisms on or off (a check box
 * named and described by its entry in the name table), with its default, "1" or "0".
 */
public class ResPropertyData extends PropertyFeatureData {

    public ResPropertyData(ResourceDataBase res, String defaultValue, ApplMode mode) {
        super(res.name(), res.descr(), defaultValue, mode, new SDimType[0]);
    }

    @Override
    protected ParamSpec createSpec() {
        return new BooleanSpec(getDescr());
    }
}
