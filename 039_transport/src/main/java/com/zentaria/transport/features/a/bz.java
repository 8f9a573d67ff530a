package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.param.ScalarSpec;

/**
 * The surroundings of a free molecular flow: the pressure and temperature of the gas outside the
 * geometry, whose molecular flux reaches the surfaces that see the surroundings.
 */
public class bz extends ApplProp {

    public bz(ApplMode mode) {
        super("AmbientSettings", "Ambient_settings", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        add("pamb", "Ambient_pressure", "0[Pa]");
        add("Tamb", "Ambient_temperature", "293.15[K]");
    }

    private void add(String name, String descr, String defaultValue) {
        ScalarSpec spec = new ScalarSpec(descr);
        spec.setDefault(defaultValue);
        addSpec(name, spec);
    }
}
