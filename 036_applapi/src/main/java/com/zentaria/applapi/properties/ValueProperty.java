package com.zentaria.applapi.properties;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;

/**
 * A property holding one value, named and described by the variable it sets, with its default.
 */
public class ValueProperty extends SettingProperty {

    private final String defaultValue;

    public ValueProperty(INameDescr var, String defaultValue, ApplMode mode) {
        this(var, defaultValue, null, null, null, mode, new SDimType[0]);
    }

    public ValueProperty(INameDescr var, String defaultValue, ApplMode mode, SDimType[] sdims) {
        this(var, defaultValue, null, null, null, mode, sdims);
    }

    /** A property active while the given properties' parameters have the given values. */
    public ValueProperty(INameDescr var, String defaultValue, String[] props, String[] params, String[][] values, ApplMode mode,
            SDimType[] sdims) {
        super(var.name(), var.descr(), mode, props, params, values, sdims);
        this.defaultValue = defaultValue;
    }

    @Override
    ParamSpec createSpec() {
        ScalarSpec spec = new ScalarSpec(getDescr());
        spec.setDefault(this.defaultValue);
        return spec;
    }
}
