package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.transport.features.TransportProperty;

/**
 * A check box of a species interface, named by its entry in a transport name table, with its
 * default ("0" or "1").
 */
public class BooleanSetting extends TransportProperty {

    private final String defaultValue;

    public BooleanSetting(ResourceDataBase res, String defaultValue, ApplMode mode) {
        super(res, mode);
        this.defaultValue = defaultValue;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice(getName(), getDescr(), this.defaultValue, new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
