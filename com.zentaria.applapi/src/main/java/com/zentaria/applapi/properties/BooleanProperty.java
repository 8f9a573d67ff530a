package com.zentaria.applapi.properties;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.model.param.ParamSpec;

/**
 * A property that switches something on or off (a check box), named and described by its
 * resource, with its default.
 */
public class BooleanProperty extends SettingProperty {

    private final boolean on;

    public BooleanProperty(INameDescr res, boolean on, ApplMode mode, SDimType[] sdims) {
        this(res, on, null, null, null, mode, sdims);
    }

    /** A property active while the given properties' parameters have the given values. */
    public BooleanProperty(INameDescr res, boolean on, String[] props, String[] params, String[][] values, ApplMode mode,
            SDimType[] sdims) {
        super(res.name(), res.descr(), mode, props, params, values, sdims);
        this.on = on;
    }

    @Override
    ParamSpec createSpec() {
        BooleanSpec spec = new BooleanSpec(getDescr());
        spec.setDefault(this.on ? "1" : "0");
        return spec;
    }
}
