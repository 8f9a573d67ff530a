/*
 * Builds the parameter spec of one setting when the property's specs are initialized: the subclass
 * creates the spec, the stored activators and licence requirements are attached, and the spec is
 * registered under the property's name. Only licences recorded before initSpecs runs reach the
 * spec.
 */
package com.zentaria.applapi.properties;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.license.LicenseType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property of one setting: a parameter of the property's name, on geometries of the given types,
 * active while other properties' parameters have the given values, and whose values may need
 * licences.
 */
abstract class SettingProperty extends ApplProp {

    private final SDimType[] sdims;
    private final String[] activatingProps;
    private final String[] activatingParams;
    /**
     * Parallel to activatingProps: initSpecs pairs entry i of each into one activator, so
     * activatingParams and activatingValues must be at least as long as activatingProps.
     */
    private final String[][] activatingValues;
    /**
     * Keyed by value, so a repeated value replaces its earlier licence types; insertion order is
     * kept for setLicenseRequirements.
     */
    private final Map<String, LicenseType[]> licenses = new LinkedHashMap<String, LicenseType[]>();

    SettingProperty(String name, String descr, ApplMode mode, String[] activatingProps, String[] activatingParams,
            String[][] activatingValues, SDimType[] sdims) {
        super(name, descr, mode);
        this.sdims = sdims;
        this.activatingProps = activatingProps;
        this.activatingParams = activatingParams;
        this.activatingValues = activatingValues;
    }

    /** The specification of the setting's parameter. */
    abstract ParamSpec createSpec();

    /** The licences the setting's value needs. */
    public void setLicenses(String value, LicenseType[] types) {
        this.licenses.put(value, types);
    }

    public void requireLicenses(String value, LicenseType[] types) {
        setLicenses(value, types);
    }

    @Override
    public SDimType[] getValidSDims() {
        return this.sdims;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        ParamSpec spec = createSpec();
        // A null activatingProps adds no activator, and the other two arrays are then not read.
        if (this.activatingProps != null)
            for (int i = 0; i < this.activatingProps.length; i++)
                spec.setActivatedBy(mode, new ParamActivator(this.activatingParams[i], this.activatingValues[i], this.activatingProps[i]), false);
        if (!this.licenses.isEmpty()) {
            // Both arrays follow the same key order, so values[i] stays paired with types[i].
            String[] values = this.licenses.keySet().toArray(new String[0]);
            LicenseType[][] types = new LicenseType[values.length][];
            for (int i = 0; i < values.length; i++)
                types[i] = this.licenses.get(values[i]);
            spec.setLicenseRequirements(values, types);
        }
        addSpec(getName(), spec);
    }
}
