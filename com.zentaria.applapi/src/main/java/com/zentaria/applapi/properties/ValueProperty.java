package com.zentaria.applapi.properties;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;

/**
 * A property holding one value, named and described by the variable it sets, with its default.
 */
public class ValueProperty extends SettingProperty {

    /** Defines the variables that follow from the property's value. */
    public interface Maker extends VariableMaker {
    }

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

    /** The maker of the variables that follow from the value, or null. */
    protected Maker createFactory() {
        return null;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsProp prop) {
        super.defineVariables(model, mode, prop);
        Maker maker = createFactory();
        if (maker != null)
            maker.defineVariables(model, mode, null);
    }

    @Override
    ParamSpec createSpec() {
        ScalarSpec spec = new ScalarSpec(getDescr());
        spec.setDefault(this.defaultValue);
        return spec;
    }
}
