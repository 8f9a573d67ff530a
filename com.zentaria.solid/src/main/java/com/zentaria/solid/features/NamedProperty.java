package com.zentaria.solid.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.param.ScalarSpec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property of an interface named by a constant of a name table, with scalar parameters and
 * their defaults.
 */
public abstract class NamedProperty extends ApplProp {

    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    protected NamedProperty(ResourceDataBase name, ApplMode mode) {
        super(name.name(), name.descr(), mode);
    }

    /** Declares scalar parameters: pairs of a name and its default value. */
    protected void parameters(String... namesAndDefaults) {
        for (int i = 0; i + 1 < namesAndDefaults.length; i += 2)
            this.parameters.put(namesAndDefaults[i], namesAndDefaults[i + 1]);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        for (Map.Entry<String, String> parameter : this.parameters.entrySet()) {
            ScalarSpec spec = new ScalarSpec(parameter.getKey());
            spec.setDefault(parameter.getValue());
            addSpec(parameter.getKey(), spec);
        }
    }
}
