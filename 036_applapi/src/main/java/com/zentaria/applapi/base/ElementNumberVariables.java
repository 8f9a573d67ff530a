package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.BooleanSpec;

/**
 * The setting that switches the element number variables of an interface on or off: a property
 * with one check box, of the same name, on geometries of the given types (all when none is given).
 */
public class ElementNumberVariables extends ApplProp {

    private final boolean on;
    private final SDimType[] sdims;

    public ElementNumberVariables(ResourceDataBase res, boolean on, ApplMode mode, SDimType[] sdims) {
        super(res.name(), res.descr(), mode);
        this.on = on;
        this.sdims = sdims;
    }

    /** The property, or null when the interface's geometry is not of the given types. */
    public ElementNumberVariables create() {
        if (this.sdims.length == 0)
            return this;
        for (SDimType sdim : this.sdims)
            if (sdim == getApplMode().getSDimType())
                return this;
        return null;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        BooleanSpec spec = new BooleanSpec(getDescr());
        spec.setDefault(this.on ? "1" : "0");
        addSpec(getName(), spec);
    }
}
